#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into target/aar-files/{main,test}
# into something javac/kotlinc/Robolectric can use, and compiles resources with aapt:
#   - each AAR is unzipped into target/aar/<name>/
#   - classes.jar (+ libs/*.jar) of main AARs are merged into target/aar-classes.jar, of test
#     AARs into target/aar-test-classes.jar (the pom's gmavenplus step puts them on the class paths)
#   - aapt compiles src/main/res + every AAR's res/ into target/app-resources.ap_
#     and writes R.java for the app package, extra app packages and every library package.
# Usage: android-res.sh <basedir> <builddir> <extra app packages, ':'-separated or '-'>
set -euo pipefail
base=$1
out=$2
extra_app=${3:--}
aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "missing $framework: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$out/aar" "$out/aar-classes" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/aar-classes/main" "$out/aar-classes/test" "$out/generated-sources/r"

res_args=()
pkgs=()
shopt -s nullglob
for scope in main test; do
  dest="$out/aar-classes/$scope"
  for f in "$out"/aar-files/"$scope"/*.aar; do
    d="$out/aar/$(basename "$f" .aar)"
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -q -o "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]
    done
    [ "$scope" = main ] || continue
    if [ -d "$d/res" ]; then
      # aapt (v1) can't read two things AAPT2-era AARs contain:
      #  <id name="x"/> shorthand  -> <item type="id" name="x"/>
      #  <attr format="..." name="android:x"/> (re-declaring a framework attr's format) -> drop format
      # (AARs whose values use android:lStar, i.e. androidx.core >= 1.7.0, can't be fixed this way)
      find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr (format="[^"]*" )?name="(android:[^"]*)"( format="[^"]*")?#<attr name="\2"#g'
      res_args+=(-S "$d/res")
    fi
    # Library code references <its package>.R, so generate an R class for every AAR with resources.
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
    fi
  done
done
[ "$extra_app" != "-" ] && IFS=: read -r -a more <<<"$extra_app" && pkgs+=("${more[@]}")
for scope in main test; do
  name=aar-classes.jar; [ "$scope" = test ] && name=aar-test-classes.jar
  rm -f "$out/$name"
  "${JAVA_HOME:+$JAVA_HOME/bin/}jar" --create --file "$out/$name" -C "$out/aar-classes/$scope" .
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

"$aapt" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  -I "$framework" \
  -J "$out/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$out/app-resources.ap_"
