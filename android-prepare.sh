#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project dir.
# Input: the AARs that maven-dependency-plugin copied to target/aar/main and target/aar/test.
# Needs Debian's aapt and android-framework-res. Arg 1: ${java.home} (its bin/jar unzips).
set -eu
JAR="$1/bin/jar"
T="$PWD/target"

# 1. Explode each AAR; put the contents of its classes.jar on Maven's class path
#    (main AARs -> target/classes, test-only AARs -> target/test-classes).
for scope in main test; do
  if [ $scope = main ]; then out="$T/classes"; else out="$T/test-classes"; fi
  mkdir -p "$out"
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    stamp="$out/.aar-$(basename "$d")"
    [ -d "$d" ] && [ "$stamp" -nt "$aar" ] && continue      # done by an earlier build
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$aar")
    (cd "$out" && "$JAR" xf "$d/classes.jar")
    touch "$stamp"
  done
  rm -f "$out/META-INF/MANIFEST.MF"
done

# 2. aapt: R.java for the app and for each AAR package that has an R.txt (library code
#    refers to e.g. androidx.appcompat.R), plus the resource apk that Robolectric loads.
#    First -S wins, so the app's res/ overrides the libraries' res/.
set -- -S src/main/res
pkgs=":com.talmezo.mobile"   # com.talmezo.mobile uses R without an import
for d in "$T/aar/main"/*/; do
  [ -d "$d/res" ] && set -- "$@" -S "$d/res"
  [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
[ -d src/main/assets ] && set -- "$@" -A src/main/assets
[ -n "$pkgs" ] && set -- "$@" --extra-packages "${pkgs#:}"
mkdir -p "$T/generated-sources/r"          # aapt does not create the -J directory
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" "$@"

# 3. Tell Robolectric where the resources are: it reads this file from the test class path.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
