#!/bin/bash
# usage (from the repository root): .ci/buildset/fixpoint.sh OUTDIR -> OUTDIR/ok.txt, the files that compile together
. "$(dirname "$0")/env.sh"
O=${1:-$(mktemp -d)}; mkdir -p $O
bash $BS/files.sh > $O/cur.txt
for i in $(seq 1 60); do
  rm -rf $O/classes; mkdir -p $O/classes
  javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -processorpath $LOMBOK -d $O/classes -cp $CP @$O/cur.txt > $O/ferr.txt 2>&1
  [ $i -eq 1 ] && cp $O/ferr.txt $O/err.txt
  n=$(grep -E '^[^ ].*\.java:[0-9]+: error' $O/ferr.txt | cut -d: -f1 | sort -u | tee $O/bad.txt | wc -l)
  [ $n -eq 0 ] && break
  grep -vxF -f $O/bad.txt $O/cur.txt > $O/cur2.txt; mv $O/cur2.txt $O/cur.txt
done
cp $O/cur.txt $O/ok.txt
echo "build set: $(grep -c _com/ $O/ok.txt) first-commit files compile together (+ $(grep -c ^stubs/ $O/ok.txt) stubs); first-pass errors: $(grep -c 'error:' $O/err.txt)"
