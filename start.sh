#!/usr/bin/env bash
# The start: runs the app in Robolectric from its launcher activity and does the phone's part for
# the steps given as arguments (README); prints each screen's texts and writes target/screens/*.png.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
printf '%s\n' "$@" > target/start-steps.txt
mvn -B -q -ntp test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.steps="$PWD/target/start-steps.txt"
