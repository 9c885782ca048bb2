#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for here (no Android Gradle plugin, no aapt2).

Run by pom.xml before the Kotlin compile:
  1. the AARs' classes.jar (and libs/*.jar) go into target/classes (test-scope ones into
     target/test-classes), so that every class path, kapt's included, sees them;
  2. the AARs' res/ are rewritten into a form Debian's aapt (v1) with API 29's framework-res.apk
     reads: folders above -v29 dropped, attributes and style items API 29 lacks stripped,
     material's <macro>s expanded, inline <aapt:attr> resources moved to their own files;
  3. aapt compiles src/main/res over them into the resources apk Robolectric loads, and the R
     classes of the app and of each library package are compiled into target/classes;
  4. Robolectric's test_config.properties points at the manifest, the apk and the package.

Usage: android_resources.py <project dir> <framework-res.apk>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

ANDROID_NS = 'http://schemas.android.com/apk/res/android'
AAPT_NS = 'http://schemas.android.com/aapt'
MAX_API = 29
APP_PACKAGE = 'com.belvadex.app'


def framework_names(framework):
    """Names of the framework's resources, by type, as aapt dumps them."""
    dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True,
                          text=True, check=True).stdout
    names = {}
    for m in re.finditer(r'spec resource 0x\w+ android:(\w+)/(\S+): flags=0x(\w+)', dump):
        if m.group(1) == 'attr' or int(m.group(3), 16) & 0x40000000:
            names.setdefault(m.group(1), set()).add(m.group(2))
    return names


def unzip_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', n)]
        for name in jars:
            with z.open(name) as data, zipfile.ZipFile(data) as jar:
                for entry in jar.namelist():
                    if entry.endswith('.class') and not entry.startswith('META-INF/'):
                        jar.extract(entry, dest)


def api_level(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


class ResourceFixer:
    """Rewrites one library's res/ for aapt v1 against API 29."""

    def __init__(self, framework, macros, ids, local_attrs):
        self.framework = framework
        self.macros = macros
        self.ids = ids
        self.local_attrs = local_attrs
        self.inline_count = 0

    def known(self, ref):
        """False for an @android:type/name or ?android:attr/name reference API 29 lacks."""
        m = re.match(r'[@?]\*?android:(?:(\w+)/)?([\w.]+)$', ref.strip())
        if not m:
            return True
        return m.group(2) in self.framework.get(m.group(1) or 'attr', set())

    def android_attr_known(self, name):
        return name in self.framework['attr']

    def expand(self, text):
        if text is None:
            return text
        for _ in range(5):
            m = re.match(r'\s*@macro/([\w.]+)\s*$', text)
            if not m:
                break
            text = self.macros[m.group(1)]
        for m in re.finditer(r'@\+id/([\w.]+)', text):
            self.ids.add(m.group(1))
        return text

    def fix_values(self, root):
        for parent in list(root.iter()):
            for child in list(parent):
                if not self.fix_value(parent, child):
                    parent.remove(child)

    def fix_value(self, parent, el):
        """False when el is to be dropped."""
        if el.tag is ET.Comment:
            return True
        if el.tag == 'macro':
            return False
        if el.tag == 'id':
            el.tag = 'item'
            el.set('type', 'id')
        if el.tag == 'dimen' and (el.text or '').strip().endswith('%'):
            el.tag = 'item'
            el.set('type', 'dimen')
            el.set('format', 'fraction')
        name = el.get('name', '')
        if parent.tag == 'declare-styleable' and el.tag == 'attr' and name.startswith('android:'):
            if self.android_attr_known(name[8:]):
                for key in [k for k in el.attrib if k != 'name']:
                    del el.attrib[key]
                for sub in list(el):
                    el.remove(sub)
            else:
                el.set('name', 'android_' + name[8:])
                self.local_attrs.add('android_' + name[8:])
                for key in [k for k in el.attrib if k != 'name']:
                    del el.attrib[key]
                for sub in list(el):
                    el.remove(sub)
            return True
        if parent.tag == 'style' and el.tag == 'item':
            if name.startswith('android:') and not self.android_attr_known(name[8:]):
                return False
            el.text = self.expand(el.text)
            if el.text and not self.known(el.text):
                return False
            return True
        if el.text and el.text.strip().startswith(('@', '?')):
            el.text = self.expand(el.text)
            if not self.known(el.text):
                return False
        return True

    def fix_xml(self, root, folder, out_res, base):
        """Strips unknown android: attributes and moves <aapt:attr> children out."""
        for el in list(root.iter()):
            for key in list(el.attrib):
                value = el.attrib[key]
                if key.startswith('{%s}' % ANDROID_NS):
                    if not self.android_attr_known(key.split('}')[1]):
                        del el.attrib[key]
                        continue
                if value.startswith(('@', '?')):
                    value = self.expand(value)
                    el.attrib[key] = value
                    if not self.known(value):
                        del el.attrib[key]
            for child in list(el):
                if child.tag == '{%s}attr' % AAPT_NS:
                    attr_name = child.get('name')
                    inner = list(child)[0]
                    self.inline_count += 1
                    inline_name = '%s__inline_%d' % (base, self.inline_count)
                    inline_folder = folder.split('-')[0]
                    if inner.tag.endswith('gradient'):
                        inline_folder = 'drawable'
                    elif inner.tag in ('objectAnimator', 'animator', 'set', 'propertyValuesHolder'):
                        inline_folder = 'animator'
                    elif inner.tag in ('vector', 'animated-vector', 'shape', 'selector'):
                        inline_folder = 'drawable'
                    inline_dir = os.path.join(out_res, inline_folder)
                    os.makedirs(inline_dir, exist_ok=True)
                    inner_root = inner
                    self.fix_xml(inner_root, inline_folder, out_res, inline_name)
                    write_xml(inner_root, os.path.join(inline_dir, inline_name + '.xml'))
                    prefix, attr = attr_name.split(':', 1)
                    ns = ANDROID_NS if prefix == 'android' else 'http://schemas.android.com/apk/res-auto'
                    el.set('{%s}%s' % (ns, attr), '@%s/%s' % (inline_folder, inline_name))
                    el.remove(child)


def write_xml(root, path):
    ET.register_namespace('android', ANDROID_NS)
    ET.register_namespace('app', 'http://schemas.android.com/apk/res-auto')
    ET.register_namespace('tools', 'http://schemas.android.com/tools')
    ET.register_namespace('aapt', AAPT_NS)
    ET.ElementTree(root).write(path, encoding='utf-8', xml_declaration=True)


def collect_macros(res_dirs):
    macros = {}
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
            for el in ET.parse(path).getroot().iter('macro'):
                macros[el.get('name')] = (el.text or '').strip()
    return macros


def fix_library_res(src_res, out_res, fixer):
    for folder in sorted(os.listdir(src_res)):
        if api_level(folder) > MAX_API:
            continue
        src_dir = os.path.join(src_res, folder)
        out_dir = os.path.join(out_res, folder)
        os.makedirs(out_dir, exist_ok=True)
        for name in sorted(os.listdir(src_dir)):
            src = os.path.join(src_dir, name)
            dest = os.path.join(out_dir, name)
            if not name.endswith('.xml'):
                shutil.copyfile(src, dest)
                continue
            root = ET.parse(src).getroot()
            if folder.startswith('values'):
                fixer.fix_values(root)
            else:
                fixer.fix_xml(root, folder, out_res, os.path.splitext(name)[0])
            write_xml(root, dest)


def library_r(package, r_txt, values):
    """R.java of one library package: its own R.txt's names with the merged values.

    A name no kept resource has (one only a folder above -v29 held) gets 0 or an empty array.
    """
    classes = {}
    for line in open(r_txt):
        parts = line.split(' ', 3)
        if len(parts) < 4:
            continue
        kind, rtype, name = parts[0], parts[1], parts[2]
        kind, value = values.get((rtype, name), (kind, '{}' if kind == 'int[]' else '0'))
        classes.setdefault(rtype, []).append((kind, name, value))
    out = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(classes):
        out.append('  public static final class %s {' % rtype)
        for kind, name, value in classes[rtype]:
            if kind == 'int[]':
                out.append('    public static final int[] %s = %s;' % (name, value))
            else:
                out.append('    public static final int %s = %s;' % (name, value))
        out.append('  }')
    out.append('}')
    return '\n'.join(out) + '\n'


def main():
    base, framework = os.path.abspath(sys.argv[1]), sys.argv[2]
    target = os.path.join(base, 'target')
    work = os.path.join(target, 'android')
    classes = os.path.join(target, 'classes')
    test_classes = os.path.join(target, 'test-classes')
    shutil.rmtree(classes, ignore_errors=True)
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(classes)
    os.makedirs(test_classes, exist_ok=True)

    main_aars = sorted(glob.glob(os.path.join(target, 'aars', 'main', '*.aar')))
    main_names = {os.path.basename(a) for a in main_aars}
    for aar in glob.glob(os.path.join(target, 'aars', 'test', '*.aar')):
        if os.path.basename(aar) not in main_names:
            unzip_classes(aar, test_classes)

    libraries = []
    for aar in main_aars:
        unzip_classes(aar, classes)
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(work, 'aar', name)
        with zipfile.ZipFile(aar) as z:
            members = [n for n in z.namelist()
                       if n.startswith('res/') or n in ('R.txt', 'AndroidManifest.xml')]
            z.extractall(dest, members)
        manifest = open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        libraries.append((name, package, dest))

    names = framework_names(framework)
    lib_res = [os.path.join(d, 'res') for _, _, d in libraries if os.path.isdir(os.path.join(d, 'res'))]
    ids, local_attrs = set(), set()
    fixer = ResourceFixer(names, collect_macros(lib_res), ids, local_attrs)
    fixed = []
    for name, package, dest in libraries:
        if os.path.isdir(os.path.join(dest, 'res')):
            out_res = os.path.join(work, 'res', name)
            fix_library_res(os.path.join(dest, 'res'), out_res, fixer)
            fixed.append(out_res)
    app_res = os.path.join(base, 'src', 'main', 'res')
    for path in glob.glob(os.path.join(app_res, '*', '*.xml')):
        ids.update(re.findall(r'@\+id/([\w.]+)', open(path, encoding='utf-8').read()))

    declared = os.path.join(work, 'res', 'declared', 'values')
    os.makedirs(declared)
    with open(os.path.join(declared, 'declared.xml'), 'w') as f:
        f.write('<resources>\n')
        for i in sorted(ids):
            f.write('  <item type="id" name="%s"/>\n' % i)
        for a in sorted(local_attrs):
            f.write('  <attr name="%s"/>\n' % a)
        f.write('</resources>\n')

    gen = os.path.join(work, 'gen')
    symbols = os.path.join(work, 'symbols')
    os.makedirs(gen)
    os.makedirs(symbols)
    manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
    apk = os.path.join(work, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', framework, '-S', app_res]
    for res in [declared[:-len('/values')]] + fixed:
        cmd += ['-S', res]
    cmd += ['-J', gen, '-F', apk, '--output-text-symbols', symbols]
    subprocess.run(cmd, check=True)

    values = {}
    for line in open(os.path.join(symbols, 'R.txt')):
        kind, rtype, name, value = line.rstrip('\n').split(' ', 3)
        values[(rtype, name)] = (kind, value)
    for name, package, dest in libraries:
        r_txt = os.path.join(dest, 'R.txt')
        if package == APP_PACKAGE or not os.path.exists(r_txt) or os.path.getsize(r_txt) == 0:
            continue
        out = os.path.join(gen, *package.split('.'))
        os.makedirs(out, exist_ok=True)
        with open(os.path.join(out, 'R.java'), 'w') as f:
            f.write(library_r(package, r_txt, values))
    sources = glob.glob(os.path.join(gen, '**', '*.java'), recursive=True)
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', classes] + sources, check=True)

    assets = os.path.join(work, 'assets')
    os.makedirs(assets)
    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % manifest)
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    main()
