#!/usr/bin/env python3
"""The build's frontier: finds by fixed point which sources of src/main/java compile with what exists.

Usage (after `mvn generate-sources`, which makes target/classes with the AAR classes and the R sources):
  python3 build/frontier.py [--write] [--from-all | --add PATH_PREFIX ...] [--work NAME] [--no-propagate] [--round1-only]

Candidates: every .java/.kt under src/main/java but the pieces named like A.2.java (and, without --from-all,
only build/included-sources.txt plus the files under the --add prefixes). stubs/ and the R sources are always in.
Each round compiles the Kotlin files (kotlinc sees the Java sources), drops the .kt files with errors until
kotlinc passes, then compiles the Java files with Temurin 25's javac (--release 17) against kotlinc's output,
and drops the .java files with errors. Files that name a dropped class are dropped with it before the next
round (unless --no-propagate: slower, and exact). The result is printed; --write stores it in build/included-sources.txt. --work NAME keeps this run's
files (R made anew from src/main/res by aapt, logs, classes) in target/frontier-NAME, so that runs may overlap.
"""
import glob
import os
import re
import subprocess
import sys
import time

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
STUBS = os.path.join(ROOT, 'stubs')
WORK = os.path.join(ROOT, 'target/frontier')
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
PIECE = re.compile(r'\.\d+\.(java|kt)$')
ERR = re.compile(r'^(?:e: )?(?:file://)?([^:\n]+\.(?:java|kt)):\d+(?::\d+)?:? (?:error:|e:)?(?! ?warning)', re.M)
JAVAC = sorted(glob.glob('/usr/lib/jvm/temurin-25*/bin/javac'))[-1]
M2 = os.path.expanduser('~/.m2/repository')
KOTLINC_CP = ':'.join(os.path.join(M2, p) for p in [
    'org/jetbrains/kotlin/kotlin-compiler-embeddable/2.1.21/kotlin-compiler-embeddable-2.1.21.jar',
    'org/jetbrains/kotlin/kotlin-stdlib/2.1.21/kotlin-stdlib-2.1.21.jar',
    'org/jetbrains/annotations/13.0/annotations-13.0.jar',
    'org/jetbrains/kotlin/kotlin-script-runtime/2.1.21/kotlin-script-runtime-2.1.21.jar',
    'org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
    'org/jetbrains/kotlin/kotlin-daemon-embeddable/2.1.21/kotlin-daemon-embeddable-2.1.21.jar',
    'org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
    'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar'])


def log(*a):
    print(time.strftime('%H:%M:%S'), *a, flush=True)


def make_r():
    """R sources made from src/main/res as the pom makes them (the R classes that the tree holds are left out)."""
    out = os.path.join(WORK, 'r')
    subprocess.run(['rm', '-rf', out])
    os.makedirs(out)
    aar_res = os.path.join(ROOT, 'target/aar-res')
    packages = open(os.path.join(ROOT, 'build/r-packages.txt')).read().strip()
    packages += ':' + open(os.path.join(aar_res, 'packages.txt')).read().strip()
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(ROOT, 'src/main/res'), '-A', os.path.join(ROOT, 'src/main/assets')] + open(os.path.join(aar_res, 'aapt-S.txt')).read().split() + [
           '-I', FRAMEWORK_RES, '-I', os.path.join(ROOT, 'target/framework-extra/framework-extra.apk'),
           '-J', out, '--extra-packages', packages, '-F', os.path.join(WORK, 'app-resources.apk')]
    p = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if p.returncode != 0:
        print('\n'.join(l for l in p.stdout.splitlines() if 'ResourceType W' not in l and '#01' not in l))
        sys.exit('aapt failed')
    for held in open(os.path.join(ROOT, 'build/held-r.txt')):
        if held.strip():
            subprocess.run(['rm', '-f', os.path.join(out, held.strip())])
    return out


def all_sources(d):
    out = []
    for dp, _, fs in os.walk(d):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                out.append(os.path.join(dp, f))
    return out


def classpath():
    cp_file = os.path.join(ROOT, 'target/cp.txt')
    if not os.path.exists(cp_file):
        subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp_file,
                        '-Dmdep.includeScope=compile'], cwd=ROOT, check=True)
    cp = open(cp_file).read().strip()
    return os.path.join(ROOT, 'target/classes') + ':' + cp


def symbols(path, text):
    """The package, the types a file declares, and its Kotlin top-level members (named by import only)."""
    m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
    pkg = m.group(1) if m else ''
    base = os.path.basename(path).rsplit('.', 1)[0]
    types, members = {base}, set()
    if path.endswith('.kt'):
        types = set(re.findall(r'^(?:[a-z]+\s+)*(?:class|interface|object|typealias)\s+(\w+)', text, re.M))
        types.add(base + 'Kt')
        members |= set(re.findall(r'^(?:[a-z]+\s+)*fun\s+(?:<[^>]*>\s*)?(?:[\w.<>?]+\.)?(\w+)\s*\(', text, re.M))
        members |= set(re.findall(r'^(?:[a-z]+\s+)*(?:val|var)\s+(?:[\w.<>?]+\.)?(\w+)', text, re.M))
    return pkg, types, members


class Index:
    def __init__(self, files):
        self.text, self.pkg, self.imports = {}, {}, {}
        for f in files:
            t = open(f, encoding='utf-8', errors='replace').read()
            self.text[f] = t
            self.pkg[f] = symbols(f, t)[0]
            self.imports[f] = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+(?:\.\*)?)', t, re.M))
        self.words = {}

    def word_set(self, f):
        if f not in self.words:
            self.words[f] = set(re.findall(r'\b\w+\b', self.text[f]))
        return self.words[f]

    def dependents(self, dropped, live):
        """Files of live that name a class or member that the dropped files declare."""
        fq, by_pkg = set(), {}
        for f in dropped:
            pkg, types, members = symbols(f, self.text[f])
            fq |= {pkg + '.' + n for n in types | members}
            by_pkg.setdefault(pkg, set()).update(types)
        out = set()
        for f in live:
            imps = self.imports[f]
            if any(i in fq or i.rsplit('.', 1)[0] in fq for i in imps):
                out.add(f)
                continue
            pkgs = {self.pkg[f]} | {i[:-2] for i in imps if i.endswith('.*')}
            names = set().union(*(by_pkg.get(p, set()) for p in pkgs))
            if names and names & self.word_set(f):
                out.add(f)
        return out


def run(cmd, logname):
    with open(os.path.join(WORK, logname), 'w') as out:
        p = subprocess.run(cmd, stdout=out, stderr=subprocess.STDOUT, cwd=ROOT)
    return p.returncode, open(os.path.join(WORK, logname), encoding='utf-8', errors='replace').read()


def kotlinc(kt, java, cp, out):
    os.makedirs(out, exist_ok=True)
    args = os.path.join(WORK, 'kotlinc.args')
    with open(args, 'w') as a:
        a.write('-d\n%s\n-cp\n%s\n-jvm-target\n17\n-Xnullability-annotations=@android.annotation:warn\n-nowarn\n-no-reflect\n' % (out, cp))
        a.write('\n'.join(kt + java) + '\n')
    return run(['java', '-Xmx' + os.environ.get('FRONTIER_XMX', '3g'), '-cp', KOTLINC_CP, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + args],
               'kotlinc.log')


def javac(java, cp, out):
    os.makedirs(out, exist_ok=True)
    args = os.path.join(WORK, 'javac.args')
    with open(args, 'w') as a:
        a.write('\n'.join(java) + '\n')
    return run([JAVAC, '-J-Xmx' + os.environ.get('FRONTIER_XMX', '3g'), '--release', '17', '-proc:none', '-nowarn', '-encoding', 'UTF-8',
                '-Xmaxerrs', '10000000', '-XDshould-stop.ifError=FLOW', '-implicit:none',
                '-d', out, '-cp', cp, '@' + args], 'javac.log')


def main():
    global WORK
    argv = sys.argv[1:]
    write = '--write' in argv
    propagate = '--no-propagate' not in argv
    if '--work' in argv:
        WORK = WORK + '-' + argv[argv.index('--work') + 1]
    os.makedirs(WORK, exist_ok=True)
    subprocess.run(['rm', '-f', os.path.join(WORK, 'kotlinc.round1.log.tmp')])
    everything = [f for f in all_sources(SRC) if not PIECE.search(f)]
    if '--from-all' in argv:
        cand = set(everything)
    else:
        listed = os.path.join(ROOT, 'build/included-sources.txt')
        cand = {os.path.join(SRC, l.strip()) for l in open(listed) if l.strip()}
        adds = [a for i, a in enumerate(argv) if i > 0 and argv[i - 1] == '--add']
        for a in adds:
            prefix = os.path.join(SRC, a)
            cand |= {f for f in everything if f.startswith(prefix)}
        if '--add-list' in argv:  # a file of paths under src/main/java, e.g. other runs' frontier.txt
            for l in open(argv[argv.index('--add-list') + 1]):
                if l.strip():
                    cand.add(os.path.join(SRC, l.strip()))
        cand &= set(everything)
    fixed = all_sources(STUBS) + all_sources(make_r())
    idx = Index(cand)
    cp = classpath()
    live = set(cand)
    rnd = 0
    while True:
        rnd += 1
        kout = os.path.join(WORK, 'kotlin-classes')
        subprocess.run(['rm', '-rf', kout])
        while True:
            kt = sorted(f for f in live if f.endswith('.kt')) + [f for f in fixed if f.endswith('.kt')]
            java = sorted(f for f in live if f.endswith('.java')) + [f for f in fixed if f.endswith('.java')]
            if not kt:
                break
            rc, outp = kotlinc(kt, java, cp, kout)
            if rnd == 1 and not os.path.exists(os.path.join(WORK, 'kotlinc.round1.log.tmp')):
                open(os.path.join(WORK, 'kotlinc.round1.log.tmp'), 'w').write(outp)
            bad = {os.path.realpath(os.path.join(ROOT, p)) for p in ERR.findall(outp)} & live
            log('round %d kotlinc: %d kt, rc %d, %d with errors' % (rnd, len(kt), rc, len(bad)))
            if rc != 0 and not bad:
                print(outp[-3000:])
                sys.exit('kotlinc failed without file errors')
            if not bad:
                break
            live -= bad
            dep = idx.dependents(bad, live) if propagate else set()
            while dep:
                live -= dep
                dep = idx.dependents(dep, live)
        java = sorted(f for f in live if f.endswith('.java')) + [f for f in fixed if f.endswith('.java')]
        jout = os.path.join(WORK, 'java-classes')
        subprocess.run(['rm', '-rf', jout])
        rc, outp = javac(java, kout + ':' + cp, jout)
        if rnd == 1:  # the first round's errors show what holds a cycle of files that need each other
            open(os.path.join(WORK, 'javac.round1.log'), 'w').write(outp)
            if os.path.exists(os.path.join(WORK, 'kotlinc.round1.log.tmp')):
                os.replace(os.path.join(WORK, 'kotlinc.round1.log.tmp'), os.path.join(WORK, 'kotlinc.round1.log'))
            if '--round1-only' in argv:  # just the first round's errors (e.g. of the whole tree, every file present)
                return
        if rnd > 1:  # later rounds' errors too: what the first round's errors hid
            open(os.path.join(WORK, 'javac.round%d.log' % rnd), 'w').write(outp)
        bad = {os.path.realpath(os.path.join(ROOT, p)) for p in ERR.findall(outp)} & live
        log('round %d javac: %d java, rc %d, %d with errors, %d live' % (rnd, len(java), rc, len(bad), len(live)))
        if rc != 0 and not bad:
            print(outp[-3000:])
            sys.exit('javac failed without file errors (stubs or R?)')
        if not bad:
            break
        live -= bad
        dep = idx.dependents(bad, live) if propagate else set()
        while dep:
            live -= dep
            dep = idx.dependents(dep, live)
    rel = sorted(os.path.relpath(f, SRC) for f in live)
    log('frontier: %d files (%d candidates), listed in %s/frontier.txt; dropped: %s/dropped.txt' % (
        len(rel), len(cand), WORK, WORK))
    with open(os.path.join(WORK, 'frontier.txt'), 'w') as o:
        o.write('\n'.join(rel) + '\n')
    with open(os.path.join(WORK, 'dropped.txt'), 'w') as o:
        o.write('\n'.join(sorted(os.path.relpath(f, SRC) for f in cand - live)) + '\n')
    if write:
        with open(os.path.join(ROOT, 'build/included-sources.txt'), 'w') as o:
            o.write('\n'.join(rel) + ('\n' if rel else ''))


if __name__ == '__main__':
    main()
