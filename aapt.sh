#!/bin/sh
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes into target/classes, and has aapt make R (target/r) for the app
# and each library, and the resource file target/app.ap_ that Robolectric loads.
set -e
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/r $T/classes
res="" pkgs=""
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  if [ -d "$d/res" ]; then
    # aapt 10 wants <item type="id" .../> where newer tools write <id .../>.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $d/res"
  fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  --extra-packages "${pkgs#:}" -J $T/r -F $T/app.ap_
