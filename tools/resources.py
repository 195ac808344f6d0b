#!/usr/bin/env python3
"""Build step, run by Maven in generate-sources (see pom.xml).
Unpacks the AARs that initialize copied to target/aar: their classes go into target/classes, their res/
(rewritten where Debian's aapt1 can't read it) is compiled with src/main/res into target/resources.apk,
the resource APK Robolectric loads, with the library R classes in target/generated-sources/r. Fails when
an id aapt gives differs from the committed R.java. Also makes the stand-in server's TLS certificate.

aapt1 insists on attr being the first resource type (0x7f01), where R.java has anim. So aapt is given anim
at a free type id (SPARE) and attr at 0x01, and the two type ids are then swapped in the APK's binary
resource table and XML files and in the library R classes."""
import glob, os, re, shutil, struct, subprocess, sys, zipfile

T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
GEN = T + '/generated-sources/r'
SPARE = 0x1f


def rewrite(path, layout):
    text = open(path, encoding='utf-8').read()
    new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'^.*<macro .*$\n?', '', new, flags=re.M)
    new = re.sub(r'\s*<attr name="android:lStar"\s*/>|\s+android:lStar="[^"]*"', '', new)
    new = re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*>',
                 lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), new)

    def dedupe(block):
        seen = set()

        def keep(m):
            if m.group(1) in seen:
                return ''
            seen.add(m.group(1))
            return m.group(0)
        return re.sub(r'\s*<attr name="([^"]+)"\s*/>', keep, block.group(0))
    new = re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe, new, flags=re.S)
    if layout:
        new = new.replace('"@id/', '"@+id/')
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)


def unpack():
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(T + '/aar/*.aar')):
        name = os.path.basename(aar)[:-4]
        out = T + '/aar-res/' + name
        with zipfile.ZipFile(aar) as z:
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            if not os.path.isdir(out):
                for entry in z.namelist():
                    if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                        with zipfile.ZipFile(z.open(entry)) as classes:
                            for c in classes.namelist():
                                if c.endswith('.class') and not c.startswith('META-INF/'):
                                    classes.extract(c, T + '/classes')
                    elif entry.startswith('res/') and not entry.endswith('/'):
                        z.extract(entry, out)
                os.makedirs(out, exist_ok=True)
                for xml in glob.glob(out + '/res/*/*.xml'):
                    rewrite(xml, '/layout' in xml)
        if os.path.isdir(out + '/res'):
            packages.append(package)
            res_dirs.append(out + '/res')
    return packages, res_dirs


def r_values(path):
    values, kind = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'class (\w+) \{', line)
        if m:
            kind = m.group(1)
        m = re.search(r'public static (?:final )?int (\w+) ?= ?(0x[0-9a-fA-F]+|\d+);', line)
        if m and kind:
            values[(kind, m.group(1))] = int(m.group(2), 0)
    return values


def swap_type(v):
    if v >> 24 == 0x7f and (v >> 16) & 0xff in (1, SPARE):
        return v ^ ((1 ^ SPARE) << 16)
    return v


def swap_value(data, at):
    """A Res_value (size, res0, dataType, data) at `at`: swap the type of references and attributes."""
    if data[at + 3] in (1, 2, 7, 8):
        struct.pack_into('<I', data, at + 4, swap_type(struct.unpack_from('<I', data, at + 4)[0]))


def swap_chunks(data, start, end):
    while start < end:
        kind, header, size = struct.unpack_from('<HHI', data, start)
        if kind in (0x0002, 0x0003, 0x0200):  # table, xml tree, package: walk their children
            if kind == 0x0200:
                type_strings = start + struct.unpack_from('<I', data, start + 268)[0]
                offsets = type_strings + struct.unpack_from('<H', data, type_strings + 2)[0]
                a, b = offsets, offsets + 4 * (SPARE - 1)
                data[a:a + 4], data[b:b + 4] = data[b:b + 4], data[a:a + 4]
            swap_chunks(data, start + header, start + size)
        elif kind in (0x0201, 0x0202):  # type, type spec
            data[start + 8] = {1: SPARE, SPARE: 1}.get(data[start + 8], data[start + 8])
            if kind == 0x0201:
                count, entries = struct.unpack_from('<II', data, start + 12)
                for i in range(count):
                    offset = struct.unpack_from('<I', data, start + header + 4 * i)[0]
                    if offset == 0xffffffff:
                        continue
                    e = start + entries + offset
                    esize, flags = struct.unpack_from('<HH', data, e)
                    if flags & 1:
                        parent, n = struct.unpack_from('<II', data, e + 8)
                        struct.pack_into('<I', data, e + 8, swap_type(parent))
                        for m in range(e + esize, e + esize + 12 * n, 12):
                            struct.pack_into('<I', data, m, swap_type(struct.unpack_from('<I', data, m)[0]))
                            swap_value(data, m + 4)
                    else:
                        swap_value(data, e + esize)
        elif kind == 0x0180:  # xml resource map
            for m in range(start + header, start + size, 4):
                struct.pack_into('<I', data, m, swap_type(struct.unpack_from('<I', data, m)[0]))
        elif kind == 0x0102:  # xml start element
            ext = start + header
            at_start, at_size, count = struct.unpack_from('<HHH', data, ext + 8)
            for i in range(count):
                swap_value(data, ext + at_start + i * at_size + 12)
        start += size


def swap_apk(apk):
    entries = []
    with zipfile.ZipFile(apk) as z:
        for info in z.infolist():
            data = bytearray(z.read(info))
            if info.filename == 'resources.arsc' or info.filename.endswith('.xml'):
                swap_chunks(data, 0, len(data))
            entries.append((info, bytes(data)))
    with zipfile.ZipFile(apk, 'w') as z:
        for info, data in entries:
            z.writestr(info, data)


def aapt(packages, res_dirs):
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    shutil.rmtree(T + '/app-res', ignore_errors=True)
    shutil.copytree('src/main/res', T + '/app-res')
    public = T + '/app-res/values/public.xml'
    text = re.sub(r'id="0x7f01', 'id="0x7f%02x' % SPARE, open(public, encoding='utf-8').read())
    text = text.replace('<resources>', '<resources>\n    <public type="attr" name="aaptFirstType" id="0x7f010000" />')
    ids = ''.join('<item type="id" name="%s"/>' % i for i in re.findall(r'type="id" name="(\w+)"', text))
    open(T + '/app-res/values/aapt_ids.xml', 'w').write(
        '<resources><attr name="aaptFirstType" format="boolean"/>%s</resources>' % ids)
    open(public, 'w', encoding='utf-8').write(text)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-S', T + '/app-res'] + [a for d in res_dirs for a in ('-S', d)] + [
           '-I', FRAMEWORK, '-F', T + '/resources.apk', '-m', '-J', GEN,
           '--extra-packages', ':'.join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)
    swap_apk(T + '/resources.apk')
    for java in glob.glob(GEN + '/**/R.java', recursive=True):
        text = open(java).read()
        text = re.sub(r'0x7f(01|%02x)' % SPARE, lambda m: '0x7f%02x' % (int(m.group(1), 16) ^ 1 ^ SPARE), text)
        open(java, 'w').write(text)
    generated = GEN + '/com/example/myvpn/R.java'
    given, made = r_values('src/main/java/com/example/myvpn/R.java'), r_values(generated)
    differ = ['%s.%s: R.java %d, aapt %d' % (k[0], k[1], v, made[k])
              for k, v in given.items() if k in made and made[k] != v]
    missing = ['%s.%s' % k for k in given if k not in made]
    os.remove(generated)
    if missing:
        print('resources.py: not defined in src/main/res: ' + ', '.join(missing))
    if differ:
        sys.exit('resources.py: aapt ids differ from R.java:\n' + '\n'.join(differ))


def keystore():
    """Self-signed certificate for the stand-in server's host names (stubs/hosts), and a trust store with it."""
    if os.path.exists(T + '/stub-truststore.jks'):
        return
    hosts = sorted({n for line in open('stubs/hosts') if not line.startswith('#')
                    for n in line.split()[1:]})
    store = ['-storepass', 'changeit', '-noprompt']
    subprocess.run(['keytool', '-genkeypair', '-alias', 'stub', '-keyalg', 'RSA', '-keysize', '2048',
                    '-validity', '3650', '-dname', 'CN=stub', '-keypass', 'changeit',
                    '-ext', 'SAN=' + ','.join('dns:' + h for h in hosts),
                    '-keystore', T + '/stub-keystore.jks'] + store, check=True)
    subprocess.run(['keytool', '-exportcert', '-alias', 'stub', '-keystore', T + '/stub-keystore.jks',
                    '-file', T + '/stub.cer'] + store, check=True)
    subprocess.run(['keytool', '-importcert', '-alias', 'stub', '-file', T + '/stub.cer',
                    '-keystore', T + '/stub-truststore.jks'] + store, check=True)


if __name__ == '__main__':
    aapt(*unpack())
    if os.path.exists('stubs/hosts'):
        keystore()
