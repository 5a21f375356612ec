#!/usr/bin/env python3
"""Rewrites a copy of an AAR's res folder (argument) into the forms that Debian's aapt (aapt1, API 29) links.

- folders for API levels above 29 are left out (they name the framework's newer resources);
- <id name="x"/> becomes <item type="id" name="x"/>;
- an android: attribute named in a declare-styleable loses its format (aapt1 takes it as a new definition);
- aapt2's <macro> values are put in place of each @macro/ reference, and the macros are left out;
- a dimen given as a fraction is written as an item of format fraction;
- a layout's @id/ reference declares the id (aapt2 takes forward references, aapt1 doesn't);
- lines that name attributes that API 29 lacks (android:lStar and others) are left out.
"""
import os
import re
import shutil
import sys

MISSING = re.compile(r'android:(lStar|fontVariationSettings|ttcIndex)\b')
MACRO = re.compile(r'\s*<macro name="([^"]+)">(.*?)</macro>', re.S)

root = sys.argv[1]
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
    new = '\n'.join(line for line in new.split('\n') if not MISSING.search(line))
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)
