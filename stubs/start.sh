#!/usr/bin/env bash
# Starts the local stand-ins in the background and waits for them:
# s3rver for the MinIO server on localhost:9000 (bucket "files"),
# stubs/OssServer.java for Aliyun OSS on 127.0.0.1:9001 (folder "files/" in bucket dapr-oss).
# A stand-in that already answers on its port is left running.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p .run

answers() { (echo > "/dev/tcp/$1/$2") 2>/dev/null; }

wait_for() {
    for _ in $(seq 1 60); do
        answers "$1" "$2" && return 0
        sleep 0.5
    done
    echo "stand-in on $1:$2 did not start; see stubs/.run/" >&2
    exit 1
}

if ! answers localhost 9000; then
    [ -d node_modules/s3rver ] || npm ci --no-audit --no-fund
    data=$(mktemp -d)
    nohup node_modules/.bin/s3rver -d "$data" -a localhost -p 9000 --configure-bucket files > .run/s3rver.log 2>&1 &
fi
if ! answers 127.0.0.1 9001; then
    nohup java OssServer.java 9001 > .run/oss.log 2>&1 &
fi
wait_for localhost 9000
wait_for 127.0.0.1 9001

# AliyunossUtils treats bucketName as a folder "<name>/" inside the bucket: make "files/"
exec 3<>/dev/tcp/127.0.0.1/9001
printf 'PUT /dapr-oss/files/ HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: 0\r\nConnection: close\r\n\r\n' >&3
head -n 1 <&3
exec 3>&-
