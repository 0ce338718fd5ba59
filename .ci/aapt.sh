#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/, puts their classes on the class path and
# makes R (and target/resources.ap_ for Robolectric) with Debian's aapt.
set -euo pipefail
T=target
rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=() pkgs=()
for kind in aar-files aar-files-test; do
  [ -d "$T/$kind" ] || continue
  out="$T/classes"; [ "$kind" = aar-files-test ] && out="$T/test-classes"
  for aar in "$T/$kind"/*.aar; do
    d="$T/aars/$(basename "$aar" .aar)"
    mkdir -p "$d" && (cd "$d" && jar xf "../../../$aar")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out" && jar xf "../../$j")
    done
    rm -f "$out/META-INF/MANIFEST.MF"
    if [ "$kind" = aar-files ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
