#!/usr/bin/env bash
# Run by the build (generate-sources) with the build directory as its argument:
# 1. lays out target/sources: links to src/main/java less the paths in build-excludes.txt (or $BUILD_EXCLUDES);
# 2. links the resources (src/main/res first, then each unpacked AAR's res) with Debian's aapt against
#    framework-res.apk (API 29): R.java for this package and for every package whose R the code or a
#    library names, and the resource package that Robolectric loads (binary mode, test_config.properties), with
#    the assets: src/main/assets and the jquery.min.js that the build unpacked from its webjar.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$root/target}
framework=/usr/share/android-framework-res/framework-res.apk

# 1. sources (links are kept from build to build where they still hold, so that unchanged files stay unchanged)
mkdir -p "$out/sources"
excludes=$(mktemp)
grep -v '^\s*\(#\|$\)' "${BUILD_EXCLUDES:-$root/build-excludes.txt}" 2>/dev/null | awk '{print $1}' | sed 's|^src/main/java/||' | sort -u > "$excludes" || true
wanted=$(mktemp)
(cd "$root/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) | comm -23 - "$excludes" > "$wanted"
(cd "$out/sources" && find . -type l | sed 's|^\./||' | sort) | comm -23 - "$wanted" | (cd "$out/sources" && xargs -r rm -f)
while read -r f; do
  [ -L "$out/sources/$f" ] && continue
  mkdir -p "$out/sources/$(dirname "$f")"
  ln -s "$root/src/main/java/$f" "$out/sources/$f"
done < "$wanted"
find "$out/sources" -type d -empty -delete
mkdir -p "$out/sources"
rm -f "$excludes" "$wanted"

# 2. resources
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
res_args=(-S "$root/src/main/res")
packages=(nstation com.zenvitec.buzzad.benefit.presentation.feed com.zenvitec.buzzad.benefit.extauth
  com.zenrovel.cashblock.library.component.adsvise com.zenvitec.buzzad.benefit.pop com.zenvitec.buzzad.benefit.base
  com.zenvitec.adnadloader com.zenvitec.buzzresource)
rm -rf "$out/aar-res"
mkdir -p "$out/aar-res"
dropped="$out/aar-res/dropped-attrs.txt"
: > "$dropped"
for dir in "$out"/aar/*/; do
  name=$(basename "$dir")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # API 29's aapt1 can't read some forms that newer AARs use: fix-res.py rewrites the copy that is linked.
    mkdir -p "$out/aar-res/$name"
    cp -r "$dir/res" "$out/aar-res/$name/"
    python3 "$root/build-tools/fix-res.py" "$out/aar-res/$name/res" "$dropped"
    res_args+=(-S "$out/aar-res/$name/res")
  fi
done
# the assets: src/main/assets and jquery.min.js from its webjar (unpacked by the build into target/webjars)
rm -rf "$out/assets"
cp -r "$root/src/main/assets" "$out/assets"
find "$out/webjars" -name jquery.min.js -exec cp {} "$out/assets/" \;
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'co.draviria.kr' | sort -u | paste -sd: -)
rm -rf "$out/r-new"
mkdir -p "$out/r-new" "$out/generated-sources/r" "$out/resources"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  -A "$out/assets" -J "$out/r-new" --extra-packages "$extra" -F "$out/resources/resources.ap_"
python3 "$root/build-tools/fix-res.py" --r "$out/r-new" "$dropped"
# an R.java that didn't change keeps its time, so that the compilers see no change
(cd "$out/r-new" && find . -name R.java) | while read -r f; do
  cmp -s "$out/r-new/$f" "$out/generated-sources/r/$f" || { mkdir -p "$(dirname "$out/generated-sources/r/$f")"; cp "$out/r-new/$f" "$out/generated-sources/r/$f"; }
done
(cd "$out/generated-sources/r" && find . -name R.java) | while read -r f; do [ -f "$out/r-new/$f" ] || rm -f "$out/generated-sources/r/$f"; done

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$out/assets
android_resource_apk=$out/resources/resources.ap_
android_custom_package=co.draviria.kr
EOF
