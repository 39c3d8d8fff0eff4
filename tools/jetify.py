#!/usr/bin/env python3
"""Jetifier for a plain Maven build: some AARs on Maven Central (SmartRefreshLayout) are compiled
against the old support library, which Gradle's Jetifier maps to AndroidX when it builds. This does
the same for the classes of one jar that name android/support/... : it rewrites the class names in
their constant pool (names, descriptors and signatures are all CONSTANT_Utf8 entries) and writes
them over the copies already unpacked into the class directory.
Usage: jetify.py <jar> <classes dir>"""
import os
import struct
import sys
import zipfile

# support-library class (or package) -> AndroidX; longest first
MAP = sorted({
    b'android/support/annotation/': b'androidx/annotation/',
    b'android/support/design/widget/AppBarLayout': b'com/google/android/material/appbar/AppBarLayout',
    b'android/support/design/widget/CoordinatorLayout': b'androidx/coordinatorlayout/widget/CoordinatorLayout',
    b'android/support/v4/content/ContextCompat': b'androidx/core/content/ContextCompat',
    b'android/support/v4/view/ViewPager': b'androidx/viewpager/widget/ViewPager',
    b'android/support/v4/view/': b'androidx/core/view/',
    b'android/support/v4/widget/NestedScrollView': b'androidx/core/widget/NestedScrollView',
    b'android/support/v7/widget/RecyclerView': b'androidx/recyclerview/widget/RecyclerView',
}.items(), key=lambda kv: -len(kv[0]))

# constant pool tag -> size of its body (Utf8 handled apart)
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def remap(text):
    for old, new in MAP:
        if old in text:
            text = text.replace(old, new)
    return text


def jetify(data):
    count = struct.unpack_from('>H', data, 8)[0]
    out = [data[:10]]
    pos, i = 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack_from('>H', data, pos + 1)[0]
            text = remap(data[pos + 3:pos + 3 + length])
            out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b''.join(out)


def main(jar, classes):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith('.class'):
                data = z.read(name)
                if b'android/support/' in data:
                    with open(os.path.join(classes, name), 'wb') as f:
                        f.write(jetify(data))


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
