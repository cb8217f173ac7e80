#!/bin/bash
# Every candidate source file of the tree (run from the repository root), less the left-out copies of twins.
BS=$(cd "$(dirname "$0")" && pwd)
{ find 001_com/src/main/java 002_com/src/main/java -name '*.java'; [ -d stubs ] && find stubs -name '*.java'; } | sort | grep -vxF -f "$BS/twins_out.txt"
