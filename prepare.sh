#!/usr/bin/env bash
# `./prepare.sh link` only relinks the resources (after a change under src/main/res).
# Fetches the served AndroidX/Material/Play AARs (one version each, transitive off), puts each
# classes.jar in build/libs, and links src/main/res with the libraries' resources through
# Debian's aapt into build/res.apk (read by Robolectric) and build/gen (the R classes).
set -eu
cd "$(dirname "$0")"
command -v aapt >/dev/null || apt-get install -y -qq aapt android-framework-res >/dev/null
AARS="androidx.appcompat:appcompat:1.3.1 androidx.appcompat:appcompat-resources:1.3.1
androidx.core:core:1.6.0 com.google.android.material:material:1.4.0
androidx.recyclerview:recyclerview:1.3.0 androidx.cardview:cardview:1.0.0
androidx.fragment:fragment:1.3.6 androidx.activity:activity:1.2.4
androidx.coordinatorlayout:coordinatorlayout:1.1.0 androidx.customview:customview:1.1.0
androidx.lifecycle:lifecycle-runtime:2.3.1 androidx.lifecycle:lifecycle-viewmodel:2.3.1
androidx.lifecycle:lifecycle-livedata-core:2.3.1 androidx.lifecycle:lifecycle-viewmodel-savedstate:2.3.1
androidx.savedstate:savedstate:1.1.0 androidx.vectordrawable:vectordrawable:1.1.0
androidx.vectordrawable:vectordrawable-animated:1.1.0 androidx.drawerlayout:drawerlayout:1.1.1
androidx.arch.core:core-runtime:2.1.0 androidx.interpolator:interpolator:1.0.0
androidx.loader:loader:1.0.0 androidx.viewpager:viewpager:1.0.0 androidx.transition:transition:1.2.0
androidx.dynamicanimation:dynamicanimation:1.0.0 androidx.annotation:annotation-experimental:1.1.0
androidx.constraintlayout:constraintlayout:1.1.3 androidx.test:monitor:1.8.0
androidx.startup:startup-runtime:1.1.1 androidx.tracing:tracing:1.0.0
com.google.android.play:app-update:2.1.0 com.google.android.gms:play-services-tasks:18.0.2
com.google.android.gms:play-services-basement:18.1.0 com.google.android.play:core-common:2.0.3
de.psdev.licensesdialog:licensesdialog:2.2.0
androidx.customview:customview-poolingcontainer:1.0.0 androidx.core:core-ktx:1.5.0"
JARS="androidx.collection:collection:1.1.0 androidx.annotation:annotation-jvm:1.8.1
androidx.lifecycle:lifecycle-common:2.3.1 androidx.arch.core:core-common:2.1.0
androidx.constraintlayout:constraintlayout-solver:1.1.3 org.jetbrains.kotlin:kotlin-stdlib:1.6.21"
if [ "${1:-}" != link ]; then
rm -rf build/libs build/aar && mkdir -p build/libs build/aar
repo=~/.m2/repository
for a in $AARS; do
  IFS=: read g n v <<<"$a"
  f=$repo/${g//.//}/$n/$v/$n-$v.aar
  [ -f "$f" ] || mvn -q dependency:get -Dtransitive=false -Dartifact=$a:aar
  unzip -p "$f" classes.jar > build/libs/$n-$v.jar
  mkdir -p build/aar/$n && (cd build/aar/$n && unzip -qo "$f" 'res/*' AndroidManifest.xml 2>/dev/null || true)
done
for a in $JARS; do
  IFS=: read g n v <<<"$a"
  f=$repo/${g//.//}/$n/$v/$n-$v.jar
  [ -f "$f" ] || mvn -q dependency:get -Dtransitive=false -Dartifact=$a
  cp "$f" build/libs/
done
fi
rm -rf build/gen && mkdir -p build/gen
# Debian's aapt (v1) does not know the <id name=".."/> shorthand, nor material's time-picker layouts.
sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' build/aar/*/res/values/values.xml
rm -f build/aar/material/res/layout*/material_clock* build/aar/material/res/layout*/material_timepicker* \
      build/aar/material/res/layout*/material_textinput_timepicker* build/aar/material/res/layout*/material_radial_view_group*
S=(); P=""
for d in build/aar/*; do
  P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
  [ -d $d/res ] && S+=(-S $d/res)
done
aapt package -f -m -J build/gen -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" --auto-add-overlay \
  --extra-packages "${P#:}" -I /usr/share/android-framework-res/framework-res.apk -F build/res.apk
