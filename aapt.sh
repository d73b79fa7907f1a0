#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs from target/aars (their classes go to target/classes),
# and has Debian's aapt make R.java and target/resources.ap_ (Robolectric's resources) from src/main/res and theirs.
set -e
t=target
rm -rf $t/aar && mkdir -p $t/aar/ids/values $t/classes $t/generated-sources/r
res=() pkgs=() ids=''
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $t/classes
  [ -s $d/R.txt ] && pkgs+=($(sed -nE 's/.*package="([^"]+)".*/\1/p' $d/AndroidManifest.xml))
  [ -d $d/res ] || continue
  # aapt v1 reads neither <id name=".."/> nor a format on a framework attr declared again
  find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  ids+=$(grep -rhoE '@\+id/\w+' $d/res || true)$'\n'
  res+=(-S $d/res)
done
# material's layouts use @id/x before @+id/x: declare every id up front
{ echo '<resources>'; echo "$ids" | sed -nE 's|@\+id/(\w+)|<item type="id" name="\1"/>|p' | sort -u; echo '</resources>'; } > $t/aar/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -S $t/aar/ids --extra-packages $(IFS=:; echo "${pkgs[*]}") -J $t/generated-sources/r -F $t/resources.ap_
