#!/bin/bash
# Starts the app: the backend replacement (stubs/java/backend) comes up on localhost:18080, Robolectric creates
# the Application of the manifest and opens the launcher activity (or the activity named as $1), prints the
# texts on the screen and writes target/screen.png. Usage: bash start.sh [activity class]
cd "$(dirname "$0")"
exec mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.activity="${1:-}" -DtrimStackTrace=false
