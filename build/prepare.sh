#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml, exec-maven-plugin):
#  1. copies src/main/java and src/test/java, less the files named in pending-sources.txt, to target/compile-src
#     and target/compile-test (a test waits there while the code that it tests does);
#  2. unpacks each AAR of target/aar: its classes onto the class path (target/classes, anew each time so that no
#     class of a file now pending stays there; target/test-aar-classes for test libraries), its res/ for aapt;
#  3. runs Debian's aapt 1: R for the app and for every library package, and target/resources.ap_ (with src/main/assets);
#  4. tells Robolectric where that apk is (test_config.properties on the test class path).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}   # the build folder (Maven's project.build.directory)
PENDING=${PENDING:-pending-sources.txt}
FW=/usr/share/android-framework-res/framework-res.apk

# 1. the sources to compile
rm -rf "$T/compile-src"
cp -al src/main/java "$T/compile-src" 2>/dev/null || cp -a src/main/java "$T/compile-src"
rm -rf "$T/compile-test"
mkdir -p src/test/java
cp -al src/test/java "$T/compile-test" 2>/dev/null || cp -a src/test/java "$T/compile-test"
if [ -f "$PENDING" ]; then
  { grep '^src/main/java/' "$PENDING" || true; } | sed 's#^src/main/java/##' | (cd "$T/compile-src" && xargs -r rm -f)
  { grep '^src/test/java/' "$PENDING" || true; } | sed 's#^src/test/java/##' | (cd "$T/compile-test" && xargs -r rm -f)
fi

# 2. the AARs
rm -rf "$T/classes"
mkdir -p "$T/aar-res" "$T/aar-classes" "$T/test-aar-classes"
pkgs=()
resdirs=()
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar-res/$name"
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    case "$name" in androidx.test*|org.robolectric*) out="$T/test-aar-classes" ;; *) out="$T/aar-classes" ;; esac
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qqo "$jar" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*'
    done
    if [ -d "$dir/res" ]; then
      # aapt 1 knows only <item type="id"/>, and "@+id/x" for an id first named in a layout,
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
      # nor a format given again to a framework attribute
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<attr format="[a-z|]*" name="android:#<attr name="android:#g' {} +
    fi
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done

cp -a "$T/aar-classes" "$T/classes"

# 3. resources (the code also reads R under the chat module's and other package names: one set serves all)
mkdir -p "$T/generated-sources/r"
extra=$(printf '%s\n' "${pkgs[@]}" com.selrezo.chatSdk app app.common com.app.common com.nbhd.app com.app.nobrokerhood.resources | sort -u | paste -sd:)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  --extra-packages "$extra" -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 4. Robolectric
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=com.app.nobrokerhood
PROPS
