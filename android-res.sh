#!/bin/bash
# Called by Maven (antrun, generate-sources) after dependency:copy-dependencies put the AARs of the
# runtime class path in target/aar-files/main and those of the test class path in target/aar-files/test.
# For each AAR: unpack it to target/aar/<name>/, and merge its classes.jar (+ libs/*.jar) into
# target/classes (main AARs) or target/test-classes (test-only AARs), which Maven puts on every
# compile and test class path. Then link the app's res/ plus every AAR's
# res/ with Debian's aapt (v1): R.java for the app and for each library package that has resources
# (library bytecode reads <lib.pkg>.R fields), and the resources APK Robolectric loads.
# Usage: android-res.sh <project.basedir> <project.build.directory>
set -euo pipefail
base=$1; target=$2
framework=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip; do command -v $tool >/dev/null || {
  echo "android-res.sh: needs $tool (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }; done
[ -f "$framework" ] || { echo "android-res.sh: missing $framework (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$target/aar" && mkdir -p "$target/aar" "$target/classes" "$target/test-classes"
res_args=(-S "$base/src/main/res")
pkgs=()
for kind in main test; do
  out=$target/classes; [ $kind = test ] && out=$target/test-classes
  for f in "$target/aar-files/$kind"/*.aar; do
    [ -e "$f" ] || continue
    # aar-files/test holds every AAR of the test class path; keep only the test-only ones
    if [ $kind = test ] && [ -e "$target/aar-files/main/$(basename "$f")" ]; then continue; fi
    d=$target/aar/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      # META-INF is kept: *.kotlin_module files there let kotlinc see top-level functions of Kotlin AARs
      if [ -e "$j" ]; then unzip -qq -o "$j" -d "$out"; fi
    done
    [ $kind = main ] || continue
    # the support library's res repeats AndroidX's under the same names: link AndroidX's alone
    case $(basename "$f") in com.android.support.*) ;; *)
      [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res") ;; esac
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done

gen=$target/generated-sources/aapt
rm -rf "$gen" && mkdir -p "$gen" "$target/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -A "$base/src/main/assets" \
  -I "$framework" \
  "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$gen" \
  -F "$target/aapt/resources.ap_"
echo "android-res.sh: $(( ${#res_args[@]} / 2 )) res dirs linked; R.java for the app + ${#pkgs[@]} library packages"
