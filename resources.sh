#!/bin/sh
# Called by Maven with each .aar: unpacks its classes, then aapt makes every R and the resource apk.
set -e
mkdir -p target && cd target
for aar; do
    dir=${aar##*/}
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $(printf " -S %s" */res) \
    -I /usr/share/android-framework-res/framework-res.apk -J . -F resources.apk \
    --extra-packages $(sed -n 's/.*package="\([^"]*\).*/\1/p' */AndroidManifest.xml | paste -sd:)
javac -d classes $(find . -name R.java)
