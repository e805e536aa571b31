#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: unpacks the AARs that the dependency plugin listed,
# then runs Debian's aapt over the app's, the stand-ins' and the libraries' resources.
set -euo pipefail
T=target
rm -rf "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt" "$T/generated-test-resources/aapt"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt" "$T/generated-test-resources/aapt/com/android/tools"

unpack() { # aar, folder for its classes
  local aar=$1 dest=$2 dir="$T/aar/$(basename "$1" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 knows no <id name="x"/>
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
    RES+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      PKGS+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  fi
}

RES=(-S src/main/res -S stubs/res)
PKGS=()
runtime=$(tr ':' '\n' < "$T/aars-runtime.txt")
for aar in $runtime; do unpack "$aar" "$T/classes"; done
for aar in $(tr ':' '\n' < "$T/aars-test.txt"); do
  grep -qxF "$aar" <<< "$runtime" || unpack "$aar" "$T/test-classes"
done

PKGS+=(com.allen.library)
extra=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${RES[@]}" -J "$T/generated-sources/aapt" --extra-packages "$extra" \
  -F "$T/resources.ap_"

cat > "$T/generated-test-resources/aapt/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.galnero.discoveryou
EOF
