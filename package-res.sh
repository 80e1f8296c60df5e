#!/usr/bin/env bash
# Packs the resources, npm assets and R.java's ids into target/app.ap_; $1: the Maven repository.
set -eu
npm install --legacy-peer-deps --no-audit --no-fund --silent
res=target/res
rm -rf $res && mkdir -p target && cp -r src/main/res $res
# The bundler's name of an asset.
name() { echo "${1%.*}" | tr A-Z a-z | tr / _ | tr -cd a-z0-9_; }
for f in node_modules/@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts/*.ttf; do
  cp $f $res/raw/$(name $f).ttf
done
for f in node_modules/@react-navigation/elements/lib/module/assets/{back-icon,back-icon-mask,clear-icon,close-icon,search-icon}.png; do
  cp $f $res/drawable/$(name $f).png
done
awk 'BEGIN { print "<resources>" } END { print "</resources>" }
  /static final class/ { type = $5 }
  /static int/ { sub(";", "", $6); print "<public type=\"" type "\" name=\"" $4 "\" id=\"" $6 "\"/>" }
' src/main/java/com/cyvatec/mobile/R.java > $res/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S $res -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_
unzip -p "$(ls "$1"/androidx/test/monitor/*/monitor-*.aar | tail -n 1)" classes.jar > target/androidx-test-monitor.jar
