#!/usr/bin/env bash
# Runs in Maven's generate-sources (pom.xml): Maven puts no AAR on a class path, so this unpacks the AARs that
# copy-dependencies left in target/aars, puts their classes in target/classes, and links their res/ with the
# project's own through Debian's aapt, which writes R for com.gardevik.dormelor, for the project's other resource
# packages and for each library, and the resource package that Robolectric loads (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# The project's own resource packages besides com.gardevik.dormelor: the code imports an R from each.
OWN_PACKAGES=com.gardevik.base:com.gardevik.lib_camera:com.gardevik.playlib:com.gardevik.lib_projection:com.gardevik.lib_bimface:com.gallelor.android.ActiveMeeting7:com.artifex.mupdf.viewer:com.uuzuche.lib_zxing:com.lordelin.recordlib:com.gardevik.picturedit:cn.valvivia.glass.camera:com.gardevik.lib_miniapp
# The stand-ins in stubs/ that read their own resources (ui-libs: SmartRefreshLayout, QMUI, PickerView).
STUB_PACKAGES=com.scwang.smartrefresh.layout:com.qmuiteam.qmui:com.bigkoo.pickerview

mkdir -p $T/aar $T/classes $T/generated-sources/r $T/generated-test-resources/robolectric/com/android/tools
res_args=()
aar_assets=()
packages=$OWN_PACKAGES:$STUB_PACKAGES
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; fi
    done
    # What this older aapt refuses in newer AARs: <id name=".."/> in values, a format given again to a framework
    # attribute in a styleable, and an @id/ used in a layout above the view that declares it.
    if [ -d "$dir/res" ]; then
      { grep -rlZ '<id name=' "$dir/res" || true; } | xargs -0 -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
      { grep -rlZ '<attr format="[^"]*" name="android:' "$dir/res" || true; } | xargs -0 -r sed -i 's|<attr format="[^"]*" name="android:|<attr name="android:|g'
      find "$dir/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i 's|="@id/|="@+id/|g'
    fi
    touch "$dir/.done"
  fi
  # the AAR's assets (the icon font of google-material-typeface) go into the resource package with the app's own
  [ -d "$dir/assets" ] && [ -n "$(find "$dir/assets" -type f)" ] && aar_assets+=(-A "$dir/assets")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages=$packages:$pkg
  fi
done

# AARs that only the tests use (Robolectric's androidx.test): their classes go to target/test-classes
mkdir -p $T/test-classes
for aar in $T/test-aars/*.aar; do
  [ -f "$aar" ] && [ ! -f "$T/aars/$(basename "$aar")" ] || continue
  unzip -p "$aar" classes.jar > $T/test-aar.jar && unzip -qq -o $T/test-aar.jar -d $T/test-classes -x 'META-INF/*' 2>/dev/null || true
done
rm -f $T/test-aar.jar

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" "${aar_assets[@]}" \
  -I "$FRAMEWORK" --extra-packages "$packages" \
  -J $T/generated-sources/r -F $T/resources.ap_
# The manifest's own permission makes aapt write a Manifest class; the first commit's com.gardevik.dormelor.Manifest
# is that class already.
rm -f $T/generated-sources/r/com/gardevik/dormelor/Manifest.java

cat > $T/generated-test-resources/robolectric/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.gardevik.dormelor
PROPS
