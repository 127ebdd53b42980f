#!/bin/bash
# usage: bash build/check.sh NAME FILE.java...   (paths relative to the repository root)
# Compiles the given .java files with the whole tree as -sourcepath (files inside the import cycle too), against
# the Kotlin classes of the last whole-tree run (target/frontier-all/kotlin-classes), and prints only the given
# files' errors. R comes from src/main/res (made again when res/ or the manifest changed).
cd "$(dirname "$0")/.."
name=$1; shift
out=target/check-$name; rm -rf $out/classes; mkdir -p $out
if [ ! -f $out/r.stamp ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml -newer $out/r.stamp -print -quit)" ]; then
  touch $out/r.stamp.new
  python3 - "$out" <<'PY' || { echo "aapt failed"; exit 1; }
import sys, os, importlib.util
spec = importlib.util.spec_from_file_location('fr', 'build/frontier.py'); fr = importlib.util.module_from_spec(spec); spec.loader.exec_module(fr)
fr.WORK = os.path.abspath(sys.argv[1]); fr.make_r()
PY
  mv $out/r.stamp.new $out/r.stamp
fi
JAVAC=$(ls -d /usr/lib/jvm/temurin-25*/bin/javac | tail -1)
CP=target/frontier-all/kotlin-classes:target/classes:$(cat target/cp.txt)
$JAVAC -J-Xmx${CHECK_XMX:-2g} --release 17 -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW \
  -implicit:none -d $out/classes -sourcepath src/main/java:stubs:$out/r -cp "$CP" "$@" > $out/javac.log 2>&1
python3 - "$out/javac.log" "$@" <<'PY'
import sys, os, re
want = {os.path.abspath(f) for f in sys.argv[2:]}
show = False; n = 0
for l in open(sys.argv[1], errors='replace').read().split('\n'):
    m = re.match(r'^(\S+\.java):\d+: error:', l)
    if m:
        show = os.path.abspath(m.group(1)) in want
        n += show
    elif re.match(r'^\d+ errors?$', l):
        show = False
    if show:
        print(l)
print('errors in the given files:', n)
PY
