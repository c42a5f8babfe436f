#!/usr/bin/env bash
# Writes the game's placeholder sounds: a short plain tone for each effect and a looping tune.
# Needs Debian's sox and lame. Usage: bash tools/sounds.sh src/main/assets/sound
set -euo pipefail
out=${1:-src/main/assets/sound}
mkdir -p "$out"
tmp=$(mktemp -d)
tone() { sox -q -n -r 22050 -c 1 "$tmp/$1.wav" synth "$2" sine "$3" fade 0 "$2" 0.02 vol 0.5; lame --quiet -b 32 "$tmp/$1.wav" "$out/$1.mp3"; }
tone sfx_pickup_gem 0.15 1320
tone die 0.5 220-110
tone sfx_kill_monster_pickaxe 0.2 660
tone sfx_kill_monster_bomb 0.3 180
tone lvl_clear 0.6 523-1046
tone new_life 0.3 880-1320
tone timewarning 0.1 1000
tone sfx_cannon_fire 0.3 140
tone sfx_jump_on_spring 0.2 300-900
tone sfx_firetrap_kill 0.4 400-200
tone sfx_teleport 0.3 1200-600
tone sfx_pickup_xlife 0.3 660-1320
sox -q -n -r 22050 -c 1 "$tmp/theme.wav" synth 0.25 sine 392 : synth 0.25 sine 494 : synth 0.25 sine 587 : synth 0.25 sine 494 vol 0.4
lame --quiet -b 32 "$tmp/theme.wav" "$out/theme.mp3"
rm -r "$tmp"
