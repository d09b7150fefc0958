#!/usr/bin/env python3
"""Recomputes pending-sources.txt: compiles (main and test sources), puts every file with an error on the list,
and repeats until the build passes. By default a file that names a class declared only in a pending file goes on the
list at once (fewer rounds); NOCLOSE=1 waits for the compiler to report it (the shortest list).
Usage, from the project's root: python3 build/pending.py . /tmp/pending-build pending-sources.txt
(start from an empty list to find every file that compiles again)."""
import re, subprocess, sys, os
root, bdir, out = sys.argv[1:4]
src = os.path.join(root, 'src/main/java')
pending = set()
if os.path.exists(out):
    pending = {('TEST:' + l.strip()[len('src/test/java/'):]) if l.startswith('src/test/java/') else l.strip().replace('src/main/java/', '', 1) for l in open(out) if l.strip() and not l.startswith('#')}
allf = []
for d, _, fs in os.walk(src):
    for f in fs:
        if f.endswith(('.kt', '.java')):
            allf.append(os.path.relpath(os.path.join(d, f), src))
text = {f: open(os.path.join(src, f), errors='ignore').read() for f in allf}
pending = {p for p in pending if p in text or (p.startswith('TEST:') and os.path.exists(os.path.join(root, 'src/test/java', p[5:])))}
pkg = {}
decl = {}
for f, t in text.items():
    m = re.search(r'^\s*package\s+([\w.]+)', t, re.M)
    pkg[f] = m.group(1) if m else ''
    names = set(re.findall(r'^(?:public |internal |private |abstract |final |open |sealed |data |enum |annotation |inline |value |fun )*(?:class|interface|object|enum class|@interface)\s+([A-Z]\w*)', t, re.M))
    if f.endswith('.kt'):
        names.add(os.path.basename(f)[:-3] + 'Kt')
    decl[f] = names
def dependents(bad):
    """files that import or (same package) name a class declared in a bad file, when no good file declares it"""
    good_decl = {}
    for f in allf:
        if f not in bad:
            for n in decl[f]:
                good_decl.setdefault((pkg[f], n), f)
    lost = set()
    for f in bad:
        for n in decl.get(f, ()):
            if (pkg[f], n) not in good_decl:
                lost.add((pkg[f], n))
    if not lost: return set()
    by_name = {}
    for p, n in lost: by_name.setdefault(n, set()).add(p)
    res = set()
    for f in allf:
        if f in bad: continue
        t = text[f]
        for n, ps in by_name.items():
            if n not in t: continue
            for p in ps:
                if re.search(r'^\s*import\s+' + re.escape(p + '.' + n) + r'\b', t, re.M) or \
                   (pkg[f] == p and re.search(r'\b' + re.escape(n) + r'\b', re.sub(r'//.*|/\*[\s\S]*?\*/', '', t))):
                    res.add(f); break
            if f in res: break
    return res
def close(bad):
    while True:
        more = dependents(bad) - bad
        if not more: return bad
        bad |= more
NOCLOSE = os.environ.get('NOCLOSE')
if not NOCLOSE: pending = close(pending)
it = 0
while True:
    it += 1
    with open(out, 'w') as o:
        o.write(''.join(('src/test/java/' + f[5:] if f.startswith('TEST:') else 'src/main/java/' + f) + '\n' for f in sorted(pending)))
    env = dict(os.environ, PENDING=os.path.abspath(out))
    r = subprocess.run(['mvn', '-o', '-B', 'test-compile', '-Dbuild.dir=' + bdir], cwd=root, env=env, capture_output=True, text=True)
    log = r.stdout + r.stderr
    open(os.path.join(bdir, 'pending-last.log'), 'w').write(log)
    errs = set()
    for sub, pre in (('compile-src', ''), ('compile-test', 'TEST:')):
        cs = os.path.join(bdir, sub) + '/'
        for m in re.finditer(r'^\[ERROR\] (?:file://)?' + re.escape(cs) + r'([^:\[\s]+\.(?:kt|java))', log, re.M):
            errs.add(pre + m.group(1))
    errs = {e for e in errs if e in text or e.startswith('TEST:')}
    print(f'round {it}: rc={r.returncode} files with errors {len(errs)} pending {len(pending)}', flush=True)
    if r.returncode == 0 and not errs:
        break
    if not errs:
        print(log[-3000:]); sys.exit(1)
    pending = (pending | errs) if NOCLOSE else close(pending | errs)
print('done, pending', len(pending))
