# Sets CP (the build's classpath) and BS (this folder); source it from the repository root.
BS=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)
[ -f target/buildset.cp ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/buildset.cp >/dev/null 2>&1
CP=$(cat target/buildset.cp)
LOMBOK=$(tr ':' '\n' < target/buildset.cp | grep lombok)
