#!/bin/bash
# usage (from the repository root): .ci/buildset/errors.sh PATH_REGEX [OUTFILE] -> the errors of matching files
. "$(dirname "$0")/env.sh"
O=$(mktemp -d); bash $BS/files.sh > $O/all.txt
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -processorpath $LOMBOK -d $O/classes -cp $CP @$O/all.txt > $O/err.txt 2>&1
awk -v re="$1" '/^[^ ].*\.java:[0-9]+: error/ {p = ($0 ~ re)} p' $O/err.txt > ${2:-$O/mine.txt}
echo "errors matching: $(grep -cE '\.java:[0-9]+: error' ${2:-$O/mine.txt}) (of $(grep -c 'error:' $O/err.txt) in all) -> ${2:-$O/mine.txt}"
rm -rf $O/classes
