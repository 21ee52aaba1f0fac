#!/usr/bin/env bash
# Runs in Maven's generate-sources phase. It
#  1. stages the sources in one folder: src/main/java and the stand-ins' stubs/*/java;
#  2. puts the classes of every AAR on the class path (target/classes, or target/test-classes for test-only AARs),
#     rewriting android.support references to androidx where an AAR still has them (Jetifier);
#  3. makes R with Debian's aapt from src/main/res and the AARs' res, and the resources apk that Robolectric loads.
set -euo pipefail
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
T=target
STAGED=$T/staged-src
GEN=$T/generated-sources/r
AAR=$T/aar
mkdir -p "$T/aar-classes" "$T/aar-test-classes" "$GEN" "$AAR"

# 1. staged sources
rm -rf "$STAGED"; mkdir -p "$STAGED"
for d in src/main/java stubs/*/java; do [ -d "$d" ] && cp -r "$d/." "$STAGED/"; done

# 2. AAR classes and res
unpack() { # aar-file dest-classes-dir
  local f=$1 out=$2 name; name=$(basename "$f" .aar)
  if [ ! -f "$AAR/$name/.done" ]; then
    rm -rf "$AAR/$name"; mkdir -p "$AAR/$name"
    unzip -q -o "$f" -d "$AAR/$name"
    if [ -d "$AAR/$name/res" ]; then # constructs that aapt 10 rejects
      find "$AAR/$name/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|(<attr) format="[^"]*" (name="android:[^"]*")|\1 \2|g' \
        -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' {} +
      find "$AAR/$name/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's|="@id/|="@+id/|g' {} +
    fi
    for j in "$AAR/$name/classes.jar" "$AAR/$name"/libs/*.jar; do
      if [ -f "$j" ]; then # classes, and the Kotlin module files that top-level functions need
        (cd "$out" && unzip -q -o "$OLDPWD/$j" -x "META-INF/*" 2>/dev/null || true)
        (cd "$out" && unzip -q -o "$OLDPWD/$j" "META-INF/*.kotlin_module" 2>/dev/null || true)
      fi
    done
    touch "$AAR/$name/.done"
  fi
  echo "$AAR/$name"
}
{ tr ":" "\n" < $T/aars-main.txt; echo; } | sed '/^$/d' > $T/aars-main.list
{ tr ":" "\n" < $T/aars-test.txt; echo; } | sed '/^$/d' | grep -vxF -f $T/aars-main.list > $T/aars-test.list || true
# R of the maker's core library and of the ad SDK's resources, which the code names
RES_ARGS=() EXTRA=(cn.buding.core com.bytedance.pangrowthsdk)
while read -r f; do
  case "$f" in *refresh-layout-*) # it still refers to android.support: rewrite it to androidx
    j=$T/jetified/$(basename "$f")
    [ -f "$j" ] || { mkdir -p $T/jetified; java -cp "$(cat $T/test-classpath.txt)" build/Jetify.java "$f" "$j"; }
    f=$j;;
  esac
  d=$(unpack "$f" "$T/aar-classes")
  if [ -d "$d/res" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    EXTRA+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done < $T/aars-main.list
while read -r f; do unpack "$f" "$T/aar-test-classes" > /dev/null; done < $T/aars-test.list
# fresh class folders each build, so that no class of a deleted or renamed source lingers
rm -rf "$T/classes" "$T/test-classes"
cp -al "$T/aar-classes" "$T/classes"; cp -al "$T/aar-test-classes" "$T/test-classes"

# 3. R and the resources apk
EXTRA_PKGS=$(IFS=:; echo "${EXTRA[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" -J "$GEN" -F $T/resources.ap_ \
  --extra-packages "$EXTRA_PKGS" -S src/main/res "${RES_ARGS[@]}"
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=cn.net.mideza.jinbao
EOF
