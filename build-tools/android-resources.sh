#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources); can also be run by hand after
# `mvn initialize`.
# Usage: android-resources.sh BASEDIR BUILDDIR APP_PACKAGE FRAMEWORK_RES_APK "OTHER_R_PACKAGES"
#
# Inputs, written by maven-dependency-plugin:build-classpath in phase initialize:
#   BUILDDIR/aars/main.txt  the AARs of scopes compile+runtime, ':'-separated, in Maven's order
#   BUILDDIR/aars/all.txt   the AARs of every scope (test ones included)
# Outputs:
#   BUILDDIR/aars/<name>-<hash>/          each AAR unzipped once; res/ patched for aapt 1 (fix_res)
#   BUILDDIR/classes/                     classes.jar + libs/*.jar of every compile/runtime AAR, unzipped
#   BUILDDIR/test-classes/                the same for test-only AARs (androidx.test:monitor ...)
#   BUILDDIR/generated-sources/r/         R.java for the app package and for every AAR package
#   BUILDDIR/resources.ap_                resources.arsc + binary manifest + compiled res, for Robolectric
#   BUILDDIR/R.txt                        the symbols with their ids
#   BUILDDIR/generated-sources/r/         also BuildConfig, and an R copy for each of OTHER_R_PACKAGES (the
#                                         project's own code imports R under these names too)
#   BUILDDIR/generated-sources/synthetic/ kotlinx.android.synthetic view properties (build-tools/Synthetic.java)
set -euo pipefail

base=$1 build=$2 pkg=$3 fw=$4 project_r=${5:-}
aars=$build/aars
gen=$build/generated-sources/r

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install android-framework-res" >&2; exit 1; }
for f in "$aars/main.txt" "$aars/all.txt"; do
  [ -f "$f" ] || { echo "$f missing: run through Maven (dependency:build-classpath in initialize)" >&2; exit 1; }
done

read_list() { tr ':' '\n' < "$1" | sed '/^[[:space:]]*$/d'; }

# AAR res/ is written for aapt2; rewrite the forms that aapt 1 rejects:
#   <id name="x"/>                        -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#   <attr format="f" name="android:x"/>   -> <attr name="android:x"/>     ("Attribute "android:x" has already been
#                                            defined": aapt 1 takes a format on a framework attr as a new definition)
#   "@id/x" in layouts, xml, menus ...    -> "@+id/x"                     ("No resource found": aapt 1 wants an id
#                                            declared before its first use; aapt2 allows forward references)
fix_res() {
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
    -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g'
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

# unzip an AAR once into aars/<artifactId-version>-<hash of its path>; print that directory
unpack() {
  local aar=$1 id dir
  id=$(basename "$aar" .aar)-$(printf '%s' "$aar" | md5sum | cut -c1-8)
  dir=$aars/$id
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ] || [ "$0" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then fix_res "$dir/res"; fi
    touch "$dir/.unpacked"
  fi
  printf '%s\n' "$dir"
}

manifest_package() {
  sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1
}

mapfile -t main_aars < <(read_list "$aars/main.txt")
mapfile -t all_aars < <(read_list "$aars/all.txt")

# ---- classes: AAR classes into target/classes (main) and target/test-classes (test-only AARs) ------
# Both directories are on Maven's class paths without any declaration: that is the whole trick
# (Maven puts no AAR on a class path, and a system-scoped jar in target/ cannot exist before Maven
# resolves dependencies, which it does for all scopes at the first mojo of the build).
res_args=()
aar_assets=()
extra=()
declare -A pkg_rtxt=()      # AAR package -> the R.txt files of the AARs that have it
declare -A is_main=()
main_dirs=()
test_dirs=()
for aar in "${main_aars[@]}"; do
  is_main["$aar"]=1
  dir=$(unpack "$aar")
  main_dirs+=("$dir")
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ]; then aar_assets+=(-A "$dir/assets"); fi
  p=$(manifest_package "$dir/AndroidManifest.xml")
  if [ -n "$p" ] && [ "$p" != "$pkg" ] && [ -s "$dir/R.txt" ]; then
    if [ -z "${pkg_rtxt[$p]:-}" ]; then extra+=("$p"); fi
    pkg_rtxt["$p"]="${pkg_rtxt[$p]:-} $dir/R.txt"
  fi
done
for aar in "${all_aars[@]}"; do
  [ -n "${is_main[$aar]:-}" ] && continue
  test_dirs+=("$(unpack "$aar")")    # androidx.test:monitor ...: classes only, no resources
done

# extract classes.jar + libs/*.jar of each AAR into DEST, again only when the AAR list changed
extract_classes() {
  local dest=$1; shift
  local stamp=$dest/META-INF/aar-classes.list dir j
  mkdir -p "$dest/META-INF"
  if [ -f "$stamp" ] && [ "$stamp" -nt "$0" ] && [ "$(printf '%s\n' "$@")" = "$(cat "$stamp")" ]; then return; fi
  for dir in "$@"; do
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class"
  printf '%s\n' "$@" > "$stamp"
  echo "[android-resources] classes of $# AARs -> $dest"
}
extract_classes "$build/classes" "${main_dirs[@]}"
extract_classes "$build/test-classes" "${test_dirs[@]}"

# ---- resources --------------------------------------------------------------------------------
manifest=$base/src/main/AndroidManifest.xml
appres=$base/src/main/res
assets=$base/src/main/assets
apk=$build/resources.ap_
stage=$build/res-staged
rjava=$gen/$(printf '%s' "$pkg" | tr . /)/R.java

# skip aapt when nothing changed since the last run
stubres=$base/stubs/res                # resources of the library stand-ins (stubs/)
inputs=("$appres"); [ -d "$assets" ] && inputs+=("$assets"); [ -d "$stubres" ] && inputs+=("$stubres")
if [ -f "$apk" ] && [ -f "$rjava" ] && [ "$apk" -nt "$aars/all.txt" ] && [ "$apk" -nt "$manifest" ] && [ "$apk" -nt "$0" ] && [ "$apk" -nt "$base/build-tools/Synthetic.java" ] \
   && [ -z "$(find "${inputs[@]}" -newer "$apk" -print -quit)" ]; then
  echo "[android-resources] up to date: $apk"
  exit 0
fi

rm -rf "$stage" "$gen" "$build/generated-sources/synthetic"
mkdir -p "$stage" "$gen"
cp -R "$appres" "$stage/res"
# aapt 1 knows no res/navigation ("invalid resource directory name"): stage it as res/xml,
# point @navigation/ at @xml/, and add R.navigation.<name> = R.xml.<name> below
navnames=()
for d in "$stage"/res/navigation*; do
  [ -d "$d" ] || continue
  nd=$stage/res/xml${d#"$stage"/res/navigation}
  mkdir -p "$nd"
  for f in "$d"/*; do
    n=$(basename "$f")
    if [ -e "$nd/$n" ]; then echo "res/${d##*/}/$n and res/${nd##*/}/$n clash once navigation is staged as xml" >&2; exit 1; fi
    mv "$f" "$nd/$n"
    navnames+=("${n%.*}")
  done
  rmdir "$d"
done
{ grep -rl '@navigation/' "$stage/res" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
fix_res "$stage/res"

asset_args=()
[ -d "$assets" ] && asset_args=(-A "$assets")
asset_args+=("${aar_assets[@]}")       # aapt 1 takes several -A

echo "[android-resources] aapt: app res + $(( ${#res_args[@]} / 2 )) AAR res dirs"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" \
  -I "$fw" \
  -S "$stage/res" $([ -d "$stubres" ] && printf -- '-S %s' "$stubres") "${res_args[@]}" \
  "${asset_args[@]}" \
  -J "$gen" \
  --output-text-symbols "$build" \
  -F "$apk"

if [ ${#navnames[@]} -gt 0 ]; then
  {
    sed '$d' "$rjava"     # drop the closing brace of class R
    echo "    public static final class navigation {"
    for n in $(printf '%s\n' "${navnames[@]}" | sort -u); do
      echo "        public static final int $n = R.xml.$n;"
    done
    echo "    }"
    echo "}"
  } > "$rjava.tmp"
  mv "$rjava.tmp" "$rjava"
fi
# the project's other R packages: the app R under another name
for p in $project_r; do
  mkdir -p "$gen/$(printf '%s' "$p" | tr . /)"
  sed "s/^package $pkg;/package $p;/" "$rjava" > "$gen/$(printf '%s' "$p" | tr . /)/R.java"
done
# BuildConfig, as the Android build writes it for the mainnet flavour
version=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
code=$(sed -n 's/.*android:versionCode="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
cat > "$(dirname "$rjava")/BuildConfig.java" <<JAVA
/* Generated by android-resources.sh. */
package $pkg;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "$pkg";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "mainnet";
    public static final int VERSION_CODE = $code;
    public static final String VERSION_NAME = "$version";
}
JAVA
java "$base/build-tools/Synthetic.java" "$stage/res" "$build/generated-sources/synthetic" "$pkg"

# R for each AAR package: the symbols of its R.txt with the ids aapt gave them in the app (BUILDDIR/R.txt),
# as AGP does. (aapt's own --extra-packages would copy ALL app symbols into every package: 40+ R.java of
# 2 MB each, which made kapt and javac several times slower.)
gen_lib_r() {
  local p=$1; shift
  local out=$gen/$(printf '%s' "$p" | tr . /)/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$p" '
    FNR == NR {                                   # the app R.txt: type name -> value
      key = $2 " " $3
      if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); arr[key] = v } else { val[key] = $4 }
      next
    }
    {
      key = $2 " " $3
      if (seen[key]++) next
      if ($1 == "int[]") {
        if (!(key in arr)) { missing++; next }
        body[$2] = body[$2] "        public static final int[] " $3 " = " arr[key] ";\n"
      } else {
        if (!(key in val)) { missing++; next }
        body[$2] = body[$2] "        public static final int " $3 " = " val[key] ";\n"
      }
    }
    END {
      print "/* Generated by android-resources.sh from the AAR R.txt and the app R.txt. */"
      print "package " pkg ";\n\npublic final class R {\n    private R() {}"
      for (t in body) { print "    public static final class " t " {"; printf "%s", body[t]; print "    }" }
      print "}"
      # symbols a library was built with that the versions resolved here no longer have (AGP drops them too)
      if (missing) print pkg ": " missing >> dropped
    }' dropped="$build/R-dropped.txt" "$build/R.txt" "$@" > "$out"
}
rm -f "$build/R-dropped.txt"
for p in "${extra[@]}"; do
  # shellcheck disable=SC2086
  gen_lib_r "$p" ${pkg_rtxt[$p]}
done
if [ -s "$build/R-dropped.txt" ]; then
  echo "[android-resources] some AAR R.txt symbols are absent from the resolved resources, left out: $build/R-dropped.txt"
fi
echo "[android-resources] wrote $apk, R.java for $pkg and ${#extra[@]} AAR packages"
