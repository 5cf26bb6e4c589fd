#!/usr/bin/env python3
"""Remakes the excluded list in pom.xml: compiles src/main/java (with stubs/java and the R
classes) and leaves out every file that has an error, until the rest compiles.
Needs one `mvn generate-sources` run before. Usage: build/excluded.py"""
import os, re, subprocess, sys, tempfile
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
cp = ':'.join(e for e in open('target/cp.txt').read().strip().split(':') if not e.endswith('.aar')) + ':target/aar-classes'
files = []
for root in ('src/main/java', 'stubs/java', 'target/generated-sources/r'):
    for d, _, fs in os.walk(root):
        files += [os.path.join(d, f) for f in fs if f.endswith('.java')]
excluded = set()
while True:
    with tempfile.TemporaryDirectory() as out:
        lst = os.path.join(out, 'src.txt')
        open(lst, 'w').write('\n'.join(f for f in files if f not in excluded))
        r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-proc:none',
                            '--release', '17', '-d', os.path.join(out, 'c'), '-cp', cp, '@' + lst],
                           capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stdout + r.stderr, re.M))
    if r.returncode == 0 or not bad:
        break
    excluded |= bad
    print(f'{len(excluded)} excluded', file=sys.stderr)
main = sorted(f[len('src/main/java/'):] for f in excluded if f.startswith('src/main/java/'))
other = sorted(f for f in excluded if not f.startswith('src/main/java/'))
if other:
    print('errors outside src/main/java:', *other, sep='\n  ', file=sys.stderr)
pom = open('pom.xml').read()
block = ''.join(f'                        <exclude>{f}</exclude>\n' for f in main)
pom = re.sub(r'(<!-- EXCLUDED-BEGIN -->\n).*?(\s*<!-- EXCLUDED-END -->)', lambda m: m.group(1) + block.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(main)} of {sum(f.startswith("src/main/java/") for f in files)} files excluded')
