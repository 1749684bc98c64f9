#!/usr/bin/env bash
# Build step that Maven runs in generate-sources: unpacks the AARs that copy-dependencies put in
# target/aar (Maven puts no AAR on a class path), puts their classes in target/classes (the test
# scope's in target/test-classes), and has Debian's aapt make R and the resource package that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
t=target
mkdir -p $t/aar/x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $(cd $t/aar/test && find . -name '*.aar' | cut -c3- | sort); do
    d=$t/aar/x/${aar%.aar}
    mkdir -p $d && unzip -q -o $t/aar/test/$aar -d $d
    out=$t/test-classes
    if [ -f $t/aar/main/$aar ]; then
        out=$t/classes
        if [ -d $d/res ]; then res+=(-S $d/res); fi
        pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
    fi
    for jar in $d/classes.jar $d/libs/*.jar; do
        if [ -f $jar ]; then unzip -q -o $jar -d $out; fi
    done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${res[@]}"
printf '%s\n' android_merged_manifest=src/main/AndroidManifest.xml android_resource_apk=$t/resources.ap_ \
    android_custom_package=com.briribex.pashtosongvideos > $t/test-classes/com/android/tools/test_config.properties
