#!/usr/bin/env bash
# Stand-in for the database servers the browser reads: installs MariaDB from Debian's
# packages when it is missing, starts it on this machine (127.0.0.1:3306, data under
# $GDPC_DB_DIR, default /tmp/gdpc-mariadb), and loads the stand-in databases
# stubs/graingenes.sql and stubs/gdpdm.sql, readable by user gdpc with password gdpc.
set -euo pipefail
cd "$(dirname "$0")"
dir=${GDPC_DB_DIR:-/tmp/gdpc-mariadb}
sock=$dir/mysqld.sock

if ! command -v mariadbd >/dev/null; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get install -y --no-install-recommends mariadb-server \
    || { apt-get update && apt-get install -y --no-install-recommends mariadb-server; }
fi
if [ ! -d "$dir/mysql" ]; then
  mkdir -p "$dir"
  mariadb-install-db --user="$(id -un)" --datadir="$dir" --auth-root-authentication-method=socket >/dev/null
fi
if ! mariadb-admin --socket="$sock" ping >/dev/null 2>&1; then
  mariadbd --user="$(id -un)" --datadir="$dir" --socket="$sock" --port=3306 \
    --bind-address=127.0.0.1 --pid-file="$dir/mysqld.pid" >"$dir/mysqld.log" 2>&1 &
  for _ in $(seq 30); do mariadb-admin --socket="$sock" ping >/dev/null 2>&1 && break; sleep 1; done
fi
for db in graingenes gdpdm; do
  mariadb --socket="$sock" -uroot -e "CREATE DATABASE IF NOT EXISTS $db;
    CREATE USER IF NOT EXISTS 'gdpc'@'localhost' IDENTIFIED BY 'gdpc';
    CREATE USER IF NOT EXISTS 'gdpc'@'127.0.0.1' IDENTIFIED BY 'gdpc';
    GRANT SELECT ON $db.* TO 'gdpc'@'localhost';
    GRANT SELECT ON $db.* TO 'gdpc'@'127.0.0.1';"
  mariadb --socket="$sock" -uroot "$db" < "$db.sql"
done
echo "MariaDB is running on 127.0.0.1:3306 with databases graingenes and gdpdm."
