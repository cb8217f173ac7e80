#!/usr/bin/env python3
"""usage (from the repository root, after genpom.py): genreadme.py OKLIST -- rewrites README's 'still out' section, folder by folder."""
import os, re, sys, subprocess
from collections import defaultdict
ok = set(l.strip() for l in open(sys.argv[1]) if l.strip())
tw = set(l.strip() for l in open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "twins_out.txt")) if l.strip())
allf = sorted(subprocess.run(["bash", "-c", "find 001_com/src/main/java 002_com/src/main/java -name '*.java'"], capture_output=True, text=True).stdout.split())
out, tot = defaultdict(list), defaultdict(int)
for f in allf:
    if f in tw: continue
    d = os.path.dirname(f).replace("/src/main/java", ""); tot[d] += 1
    if f not in ok: out[d].append(os.path.basename(f)[:-5])
n = sum(len(v) for v in out.values())
lines = [f"{n} first-commit files don't compile yet: they use classes and members that neither part defines under",
         "that name, or that are themselves out (the `not-yet-built` excludes in `pom.xml` list each file). By folder:", "",
         "| folder | out | of |", "| --- | --- | --- |"]
for d in sorted(out):
    lines.append(f"| `{d}` | {len(out[d])} | {tot[d]} |")
r = open("README.md").read()
r = re.sub(r"(<!-- out:begin -->\n).*?(<!-- out:end -->)", lambda m: m.group(1) + "\n".join(lines) + "\n" + m.group(2), r, flags=re.S)
open("README.md", "w").write(r)
print(f"README: {n} files out in {len(out)} folders")
# twins and stubs from joins.txt
rows = [l.rstrip("\n").split("\t") for l in open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "joins.txt")) if l.strip()]
short = lambda p: p.replace("/src/main/java/com/meltalor/", ":").replace("/src/main/java/", ":")
tw_lines = ["", "| left out | built | note |", "| --- | --- | --- |"]
seen = set()
for r_ in rows:
    if len(r_) >= 2 and r_[0] in tw and r_[0] not in seen:
        seen.add(r_[0]); tw_lines.append(f"| `{short(r_[0])}` | `{short(r_[1])}` | {r_[2] if len(r_) > 2 else ''} |")
st_lines = [""] + [f"- `{r_[1]}`: {r_[2] if len(r_) > 2 else ''}" for r_ in rows if r_[0] == "STUB" and os.path.exists(r_[1])]
r = open("README.md").read()
r = re.sub(r"(<!-- twins:begin -->\n).*?(<!-- twins:end -->)", lambda m: m.group(1) + ("\n".join(tw_lines) + "\n" if len(tw_lines) > 3 else "") + m.group(2), r, flags=re.S)
r = re.sub(r"(<!-- stubs:begin -->\n).*?(<!-- stubs:end -->)", lambda m: m.group(1) + ("\n".join(st_lines) + "\n" if len(st_lines) > 1 else "") + m.group(2), r, flags=re.S)
open("README.md", "w").write(r)
