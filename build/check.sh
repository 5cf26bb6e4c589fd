#!/usr/bin/env bash
# Compiles every source (src/main/java, stubs/java, the generated R) with javac into a fresh
# folder, ignoring the excluded list, and prints the errors. Needs one `mvn compile` run before
# (for target/cp.txt, target/aar-classes and the R classes). Usage: check.sh [OUT_LOG]
set -uo pipefail
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >/dev/null
out=$(mktemp -d)
list=$out/sources.txt
{ find src/main/java stubs/java target/generated-sources/r -name '*.java' 2>/dev/null; } > "$list"
cp="$(tr ':' '\n' < target/cp.txt | grep -v '\.aar$' | paste -sd:):target/aar-classes"
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none --release 17 -d "$out/classes" -cp "$cp" @"$list" > "$out/errors.txt" 2>&1
rc=$?
cat "$out/errors.txt" > "${1:-/dev/stdout}"
rm -rf "$out"
exit $rc
