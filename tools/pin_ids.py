#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that exists in the merged resources
(per target/generated-sources/r/com/oppo/book/R.java, from the last aapt run) to the literal id that the
first commit's id holder classes (ResourceIds, Resources2, WebResourceIds, PayResourceIds, R.java copies, ...)
give it. Run from the project root after `mvn generate-sources`, then run generate-sources again.
anim (0x01) and attr (0x04) ids can't be pinned: aapt1 always puts attr first."""
import re, glob, collections, sys
TYPES = {0x06: 'color', 0x07: 'dimen', 0x08: 'drawable', 0x09: 'id', 0x0a: 'integer', 0x0c: 'layout',
         0x10: 'string', 0x11: 'style'}
want = collections.defaultdict(set)
for f in glob.glob('src/main/java/**/*.java', recursive=True):
    src = open(f, encoding='utf-8', errors='ignore').read()
    for m in re.finditer(r'\b(\w+)\s*=\s*(21[34]\d{7})\s*;', src):
        v = int(m.group(2)); t = (v >> 16) & 0xff
        if (v >> 24) == 0x7f and t in TYPES:
            want[(TYPES[t], m.group(1))].add(v)
have = set()
rsrc = open('target/generated-sources/r/com/oppo/book/R.java').read()
cls = None
for line in rsrc.splitlines():
    m = re.search(r'public static final class (\w+)', line)
    if m: cls = m.group(1); continue
    m = re.search(r'public static final int (\w+)=0x', line)
    if m and cls: have.add((cls, m.group(1)))
out, used = [], {}
for (t, n), ids in sorted(want.items()):
    if len(ids) > 1:
        print('conflict', t, n, ids, file=sys.stderr); continue
    if (t, n) not in have:
        continue
    v = next(iter(ids))
    if v in used:
        print('id used twice', hex(v), used[v], n, file=sys.stderr); continue
    used[v] = n
    name = n
    if t == 'style':  # R field names stand for dotted style names
        name = n.replace('_', '.')
    if t == 'id':  # ids that only library layouts make are not 'defined' for aapt1's public check
        out.append('    <item type="id" name="%s" />' % name)
    out.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, name, v))
open('src/main/res/values/public.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- literal resource ids of the first commit\'s id holder classes, kept by aapt -->\n<resources>\n' + '\n'.join(out) + '\n</resources>\n')
print(len(out), 'pinned of', len(want), 'named in the code')
