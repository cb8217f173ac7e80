#!/usr/bin/env python3
"""usage (from the repository root): genpom.py OKLIST  -- rewrites pom.xml's exclude lists: left-out twin copies and not-yet-built files."""
import os, re, sys, subprocess
ok = set(l.strip() for l in open(sys.argv[1]) if l.strip())
tw = [l.strip() for l in open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "twins_out.txt")) if l.strip()]
allf = sorted(subprocess.run(["bash", "-c", "find 001_com/src/main/java 002_com/src/main/java stubs -name '*.java' 2>/dev/null"], capture_output=True, text=True).stdout.split())
twset = set(tw)
out = [f for f in allf if f not in ok and f not in twset]
# group by folder; a folder whose files (and all subfolders' files) are all out is written as folder/**
from collections import defaultdict
files_in = defaultdict(list)
for f in allf:
    files_in[os.path.dirname(f)].append(f)
def all_out_under(d):
    return all((f not in ok) for f in allf if f.startswith(d + "/"))
lines, done = [], set()
for d in sorted(files_in):
    if any(d.startswith(x + "/") or d == x for x in done):
        continue
    under = [f for f in allf if f.startswith(d + "/")]
    if under and all_out_under(d) and not any(f in twset for f in under):
        lines.append(f"            <exclude>{d}/**</exclude>"); done.add(d); continue
    for f in files_in[d]:
        if f in out:
            lines.append(f"            <exclude>{f}</exclude>")
pom = open("pom.xml").read()
def put(tag, body):
    global pom
    pom = re.sub(rf"(<!-- {tag}:begin[^\n]*\n).*?(\s*<!-- {tag}:end -->)", lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
put("left-out-copies", "\n".join(f"            <exclude>{f}</exclude>" for f in tw))
put("not-yet-built", "\n".join(lines))
open("pom.xml", "w").write(pom)
print(f"pom: {len(tw)} left-out copies, {len(out)} files not yet built in {len(lines)} exclude lines")
