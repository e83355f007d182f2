#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for.

Unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes go to
target/classes, test-only ones to target/test-classes), makes their res readable by Debian's
aapt, runs aapt over the app's res, assets and manifest to make R and the resource table, writes
each library's R from its R.txt, and writes the config that Robolectric reads.
"""
import os
import re
import shutil
import subprocess
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "ua.com.evos.taxi7979"
FULL_R_COPY = "com.telnelia.whitelabelblank"


def unpack_aars():
    """Returns the unpacked folders of the AARs, main ones first."""
    done, folders = set(), []
    for kind, classes in (("main", "classes"), ("test", "test-classes")):
        src = os.path.join(T, "aars", kind)
        if not os.path.isdir(src):
            continue
        for name in sorted(os.listdir(src)):
            if name in done or not name.endswith(".aar"):
                continue
            done.add(name)
            out = os.path.join(T, "aar", name[:-4])
            if not os.path.isdir(out):
                with zipfile.ZipFile(os.path.join(src, name)) as z:
                    z.extractall(out)
                fix_res(os.path.join(out, "res"))
                jars = [os.path.join(out, "classes.jar")]
                libs = os.path.join(out, "libs")
                if os.path.isdir(libs):
                    jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
                for jar in jars:
                    if os.path.isfile(jar):
                        with zipfile.ZipFile(jar) as z:
                            for member in z.namelist():
                                if (member.endswith(".class") and not member.startswith("META-INF/")
                                        or member.endswith(".kotlin_module")):
                                    z.extract(member, os.path.join(T, classes))
            folders.append(out)
    return folders


def fix_res(res):
    """Rewrites the three aapt2-only forms that aapt rejects."""
    if not os.path.isdir(res):
        return
    for folder, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(folder, f)
            with open(p, encoding="utf-8") as fh:
                text = fh.read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", new)
            if os.path.basename(folder).startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(p, "w", encoding="utf-8") as fh:
                    fh.write(new)


def aar_package(folder):
    with open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8") as fh:
        return re.search(r'package="([^"]+)"', fh.read()).group(1)


def run_aapt(folders):
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(BASE, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-J", gen, "--output-text-symbols", T, "--extra-packages", FULL_R_COPY,
           "-F", os.path.join(T, "resources.ap_")]
    for d in ("src/main/res",):
        if os.path.isdir(os.path.join(BASE, d)):
            cmd += ["-S", os.path.join(BASE, d)]
    cmd += [x for f in folders if os.path.isdir(os.path.join(f, "res")) for x in ("-S", os.path.join(f, "res"))]
    if os.path.isdir(os.path.join(BASE, "src/main/assets")):
        cmd += ["-A", os.path.join(BASE, "src/main/assets")]
    subprocess.run(cmd, check=True)
    return gen


def library_r(folders, gen):
    values = {}
    with open(os.path.join(T, "R.txt"), encoding="utf-8") as fh:
        for line in fh:
            kind, typ, name, value = line.rstrip("\n").split(" ", 3)
            values[(typ, name)] = (kind, value)
    packages = {}
    for f in folders:
        rtxt = os.path.join(f, "R.txt")
        if os.path.isfile(rtxt):
            pkg = aar_package(f)
            if pkg in (APP_PACKAGE, FULL_R_COPY):
                continue
            with open(rtxt, encoding="utf-8") as fh:
                symbols = packages.setdefault(pkg, set())
                symbols.update(tuple(l.split(" ", 3)[1:3]) for l in fh if l.strip())
    for pkg, symbols in packages.items():
        by_type = {}
        for typ, name in sorted(symbols):
            if (typ, name) in values:
                by_type.setdefault(typ, []).append((name,) + values[(typ, name)])
        out = ["package %s;" % pkg, "public final class R {"]
        for typ, rows in sorted(by_type.items()):
            out.append("  public static final class %s {" % typ)
            for name, kind, value in rows:
                out.append("    public static final %s %s = %s;" % (kind, name, value))
            out.append("  }")
        out.append("}")
        d = os.path.join(gen, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as fh:
            fh.write("\n".join(out) + "\n")


def robolectric_config():
    d = os.path.join(T, "generated-test-resources", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w", encoding="utf-8") as fh:
        fh.write("android_merged_manifest=%s\n" % os.path.join(BASE, "src/main/AndroidManifest.xml"))
        fh.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        fh.write("android_custom_package=%s\n" % APP_PACKAGE)


def main():
    folders = unpack_aars()
    gen = run_aapt(folders)
    library_r(folders, gen)
    robolectric_config()


if __name__ == "__main__":
    main()
