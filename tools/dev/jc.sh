#!/bin/bash
# Developer tool: javac the Java sources of worktree $1 against its kotlinc output; errors to $1/app/target/jc.out
ROOT=$(cd "$1" && pwd); R=${M2_REPO:-$HOME/.m2/repository}
cd $ROOT
CP=$(cat app/target/cp.txt):$R/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar:app/target/kcout
SRC="app/target/generated-sources/app app/target/generated-sources/android-r"
for d in stubs/android app/target/generated-sources/databinding; do [ -d $d ] && SRC="$SRC $d"; done
find $SRC -name '*.java' > app/target/jfiles.txt
rm -rf app/target/jcout; mkdir -p app/target/jcout
javac -nowarn -Xmaxerrs 100000 -proc:none -encoding UTF-8 -source 17 -target 17 -cp $CP -d app/target/jcout @app/target/jfiles.txt > app/target/jc.out 2>&1
echo "javac exit $?; errors: $(grep -c ': error:' app/target/jc.out)"
