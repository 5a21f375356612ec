#!/usr/bin/env python3
"""fix-res.py RES DROPPED: rewrites a copy of an AAR's res folder into the forms that Debian's aapt (aapt1, API 29) links.
fix-res.py --r RDIR DROPPED: puts the dropped framework attributes back into the styleables of each R.java under RDIR.

- folders for API levels above 29 are left out (they name the framework's newer resources);
- <id name="x"/> becomes <item type="id" name="x"/>;
- an android: attribute named in a declare-styleable loses its format (aapt1 takes it as a new definition);
- aapt2's <macro> values are put in place of each @macro/ reference, and the macros are left out;
- a dimen given as a fraction is written as an item of format fraction;
- a layout's @id/ reference declares the id (aapt2 takes forward references, aapt1 doesn't);
- lines that name framework attributes that API 29 lacks (android:lStar) are left out; where such a line stood in a
  declare-styleable, DROPPED gets a line "STYLEABLE ATTR ID", and the --r step adds ATTR back to that styleable's
  R array and index fields, as aapt would have with a newer framework (the libraries' code reads those fields).
"""
import os
import re
import shutil
import sys

# framework attributes newer than API 29 that the AARs name, with their ids (android.R.attr of API 35)
NEWER = {'lStar': 0x01010647}
MISSING = re.compile(r'android:(%s)\b' % '|'.join(NEWER))


def patch_r(rdir, dropped_file):
    dropped = set()
    if os.path.exists(dropped_file):
        with open(dropped_file) as f:
            dropped = {tuple(line.split()) for line in f if line.strip()}
    for folder, _, names in os.walk(rdir):
        if 'R.java' not in names:
            continue
        path = os.path.join(folder, 'R.java')
        with open(path, encoding='utf-8') as f:
            text = f.read()
        for styleable, attr, attr_id in sorted(dropped):
            array = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % styleable, text)
            if not array or re.search(r' %s_android_%s = ' % (styleable, attr), text):
                continue
            ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', array.group(2))]
            new_id = int(attr_id, 16)
            at = sum(1 for i in ids if i < new_id)
            ids.insert(at, new_id)
            text = text[:array.start(2)] + '\n            ' + ', '.join('0x%08x' % i for i in ids) + '\n        ' + text[array.end(2):]
            text = re.sub(r'(public static final int %s_([A-Za-z0-9_]+) = )(\d+);' % styleable,
                          lambda m: '%s%d;' % (m.group(1), int(m.group(3)) + (1 if int(m.group(3)) >= at else 0)), text)
            text = text.replace(array.group(1), '/** {@link android.R.attr#%s} */\n        public static final int %s_android_%s = %d;\n        %s'
                                % (attr, styleable, attr, at, array.group(1)), 1)
        with open(path, 'w', encoding='utf-8') as f:
            f.write(text)


if sys.argv[1] == '--r':
    patch_r(sys.argv[2], sys.argv[3])
    sys.exit(0)
MACRO = re.compile(r'\s*<macro name="([^"]+)">(.*?)</macro>', re.S)

root, dropped_file = sys.argv[1], sys.argv[2]
for name in os.listdir(root):
    level = re.search(r'-v(\d+)$', name)
    if level and int(level.group(1)) > 29:
        shutil.rmtree(os.path.join(root, name))
texts = {}
for folder, _, names in os.walk(root):
    for name in names:
        if name.endswith('.xml'):
            path = os.path.join(folder, name)
            with open(path, encoding='utf-8') as f:
                texts[path] = f.read()

macros = {}
for text in texts.values():
    for name, value in MACRO.findall(text):
        macros[name] = value.strip()

for path, text in texts.items():
    new = MACRO.sub('', text)
    new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
    new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
    new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    if os.sep + 'layout' in path:
        new = new.replace('"@id/', '"@+id/')
    kept = []
    styleable = None
    for line in new.split('\n'):
        opened = re.search(r'<declare-styleable name="([^"]+)"', line)
        styleable = opened.group(1) if opened else (None if '</declare-styleable>' in line else styleable)
        missing = MISSING.search(line)
        if not missing:
            kept.append(line)
        elif styleable:
            with open(dropped_file, 'a') as f:
                f.write('%s %s 0x%08x\n' % (styleable, missing.group(1), NEWER[missing.group(1)]))
    new = '\n'.join(kept)
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)
