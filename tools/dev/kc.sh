#!/bin/bash
# Developer tool: compile the app's Kotlin sources of worktree $1 with kotlinc directly.
# Needs a prior 'mvn -B -o initialize' (or the recompute script) in that worktree. Errors go to $1/app/target/kc.out
ROOT=$(cd "$1" && pwd); R=${M2_REPO:-$HOME/.m2/repository}
KCP=$R/org/jetbrains/kotlin/kotlin-compiler-embeddable/2.2.21/kotlin-compiler-embeddable-2.2.21.jar:$R/org/jetbrains/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar:$R/org/jetbrains/kotlin/kotlin-script-runtime/2.2.21/kotlin-script-runtime-2.2.21.jar:$R/org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$R/org/jetbrains/kotlin/kotlin-daemon-embeddable/2.2.21/kotlin-daemon-embeddable-2.2.21.jar:$R/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar:$(ls $R/org/jetbrains/intellij/deps/trove4j/*/*.jar | head -1):$R/org/jetbrains/annotations/13.0/annotations-13.0.jar
cd $ROOT
if [ ! -s app/target/cp.txt ] || [ android-deps.xml -nt app/target/cp.txt ]; then
  mvn -B -q -o dependency:build-classpath -Dmdep.outputFile=/tmp/cp.$$ -pl app -am >/dev/null 2>&1
  tr ':' '\n' < /tmp/cp.$$ | grep -v '\.pom$\|pom.xml$' | paste -sd: > app/target/cp.txt; rm -f /tmp/cp.$$
fi
CP=$(cat app/target/cp.txt):$R/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
rm -rf app/target/kcout; mkdir -p app/target/kcout
SRC="app/target/generated-sources/app app/target/generated-sources/android-r"
for d in stubs/android app/target/generated-sources/databinding; do [ -d $d ] && SRC="$SRC $d"; done
# at most three kotlinc runs at once on this machine (worktrees share it)
while :; do for i in 1 2 3; do exec 9>/tmp/kc-slot-$i.lock; flock -n 9 && break 2; done; sleep 5; done
java -Xmx5g -cp $KCP org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -Xnullability-annotations=@android.annotation:warn $(grep -q rxjava3.annotations:warn app/pom.xml && echo -Xnullability-annotations=@io.reactivex.rxjava3.annotations:warn) -opt-in=org.koin.core.annotation.KoinInternalApi -nowarn  -Xplugin=$R/org/jetbrains/kotlin/kotlin-compose-compiler-plugin-embeddable/2.2.21/kotlin-compose-compiler-plugin-embeddable-2.2.21.jar  -cp $CP -d app/target/kcout $SRC > app/target/kc.out 2>&1
echo "kotlinc exit $?; errors: $(grep -c ': error:' app/target/kc.out)"
