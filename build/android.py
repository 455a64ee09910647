#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for.

  android.py unpack AAR_DIR OUT CLASSES   unzips each AAR: classes into CLASSES, res and manifest into OUT/res/NAME
  android.py aapt ROOT LIBS OUT     links the app's res with the AARs' res into OUT (R.java, resource apk,
                                    merged manifest and Robolectric's test_config.properties)
"""
import glob
import os
import re
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
EXTRA_PACKAGES = ["me.gld4.offerwalls", "com.nahkakorut.pubcodes"]


def unpack(aar_dir, out, classes):
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(aar_dir, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    jar_path = os.path.join(out, "jars", name, entry)
                    os.makedirs(os.path.dirname(jar_path), exist_ok=True)
                    with open(jar_path, "wb") as f:
                        f.write(z.read(entry))
                    with zipfile.ZipFile(jar_path) as jar:
                        jar.extractall(classes, [m for m in jar.namelist() if not m.startswith("META-INF/")])
                elif entry.startswith("res/") or entry == "AndroidManifest.xml":
                    z.extract(entry, os.path.join(out, "res", name))
        # aapt v1 rejects two patterns of newer AAR resources.
        for values in glob.glob(os.path.join(out, "res", name, "res", "values*", "*.xml")):
            with open(values, encoding="utf-8") as f:
                text = f.read()
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            fixed = re.sub(r'(<attr[^>]*name="android:[^"]+")\s+format="[^"]*"', r"\1", fixed)
            fixed = re.sub(r'(<attr)\s+format="[^"]*"([^>]*name="android:[^"]+")', r"\1\2", fixed)
            if fixed != text:
                with open(values, "w", encoding="utf-8") as f:
                    f.write(fixed)


def aapt(root, libs, out):
    manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
    r_dir = os.path.join(out, "generated-sources", "r")
    os.makedirs(r_dir, exist_ok=True)
    packages, res_dirs = [], []
    for lib in sorted(glob.glob(os.path.join(libs, "res", "*"))):
        with open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8") as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
        if os.path.isdir(os.path.join(lib, "res")):
            res_dirs += ["-S", os.path.join(lib, "res")]
    apk = os.path.join(out, "resources.ap_")
    assets = os.path.join(root, "src", "main", "assets")
    subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
                    "-J", r_dir, "-F", apk] + (["-A", assets] if os.path.isdir(assets) else []) +
                   ["-S", os.path.join(root, "src", "main", "res")] + res_dirs +
                   ["--extra-packages", ":".join(sorted(set(packages)) + EXTRA_PACKAGES)], check=True)
    config = os.path.join(out, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ixritec.common\n"
                % (os.path.abspath(manifest), os.path.abspath(apk)))


if __name__ == "__main__":
    {"unpack": unpack, "aapt": aapt}[sys.argv[1]](*sys.argv[2:])
