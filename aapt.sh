#!/usr/bin/env bash
# Called by the build (pom.xml) with the AARs Maven resolved: puts their classes in target/classes,
# then makes R and the resource apk (target/app.ap_) from the app's and the AARs' resources.
set -euo pipefail
aars=target/aar gen=target/generated-sources/r
rm -rf "$aars" "$gen" && mkdir -p "$aars" "$gen" target/classes
res=() packages=()
for aar in "$@"; do
  dir=$aars/$(basename "$aar" .aar)
  mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  [ -f "$dir/classes.jar" ] && (cd target/classes && jar xf "../../$dir/classes.jar")
  [ -d "$dir/res" ] || continue
  # Debian's aapt reads neither <id name=...> nor a format on android: attributes.
  find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F target/app.ap_
javac -nowarn -d target/classes $(find "$gen" -name R.java)
