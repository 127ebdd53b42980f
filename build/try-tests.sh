#!/usr/bin/env bash
# Runs test classes against a frontier run's classes, without Maven (so that several runs may overlap):
#   bash build/try-tests.sh NAME src/test/java/a/b/SomeTest.java [...]
# NAME is the --work name given to build/frontier.py, whose last run left its classes and resources
# in target/frontier-NAME. Needs target/cp-test.txt (mvn dependency:build-classpath -Dmdep.includeScope=test
# -Dmdep.outputFile=target/cp-test.txt) and target/classes with the AAR classes (mvn generate-sources).
set -euo pipefail
cd "$(dirname "$0")/.."
work=target/frontier-$1; shift
javac=$(ls -d /usr/lib/jvm/temurin-25*/bin/javac | tail -1)
cp="$work/kotlin-classes:$work/java-classes:target/classes:$(cat target/cp-test.txt)"
rm -rf "$work/test-classes" "$work/test-res"; mkdir -p "$work/test-classes" "$work/test-res/com/android/tools"
cat > "$work/test-res/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$work/app-resources.apk
android_custom_package=com.velmefen.seeyou
EOT
cp src/test/resources/robolectric.properties "$work/test-res/"
# all of src/test/java is compiled (the shadows and the application that robolectric.properties names); the given tests run
"$javac" --release 17 -proc:none -nowarn -encoding UTF-8 -d "$work/test-classes" -cp "$cp" $(find src/test/java -name '*.java')
classes=$(for f in "$@"; do echo "$f" | sed -E 's#^src/test/java/##; s#\.java$##; s#/#.#g'; done)
java -Xmx3g -Drobolectric.usePreinstrumentedJars=false -cp "$work/test-res:$work/test-classes:$cp:target/test-classes" \
  org.junit.runner.JUnitCore $classes
