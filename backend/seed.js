// Seeds the running Parse Server: uploads every file in seed/ under its own name, then replaces
// all AppXML rows with the ones below. Uses the master key, so it runs on 127.0.0.1 only.
const fs = require('fs');
const path = require('path');
const config = require('./config.json');

// refCode: [jsonChangeTag, JSON document in seed/]
const rows = {
  1376: ['1', 'moreapps.json'],
  1377: ['1', 'moreapps.json'],
  1378: ['1', 'playstoreitems.json'],
  1379: ['1', 'appbanners.json'],
  201: ['1', 'stickers.json'],
  202: ['1', 'stickers_202.json'],
  203: ['1', 'stickers_203.json'],
  270: ['1', 'overlays.json'],
  271: ['1', 'overlays_271.json'],
  272: ['1', 'overlays_272.json'],
};

async function call(method, route, body, type = 'application/json') {
  const res = await fetch(config.serverURL + route, {
    method,
    headers: {
      'X-Parse-Application-Id': config.appId,
      'X-Parse-Master-Key': config.masterKey,
      'Content-Type': type,
    },
    body,
  });
  if (!res.ok) throw new Error(`${method} ${route}: ${res.status} ${await res.text()}`);
  return res.json();
}

(async () => {
  const dir = path.join(__dirname, 'seed');
  const files = fs.readdirSync(dir);
  for (const name of files) {
    const type = name.endsWith('.png') ? 'image/png' : 'application/json';
    await call('POST', '/files/' + name, fs.readFileSync(path.join(dir, name)), type);
  }
  const old = await call('GET', '/classes/AppXML?keys=objectId&limit=1000');
  for (const row of old.results) await call('DELETE', '/classes/AppXML/' + row.objectId);
  for (const [refCode, [jsonChangeTag, name]] of Object.entries(rows)) {
    await call('POST', '/classes/AppXML', JSON.stringify({
      refCode: Number(refCode), jsonChangeTag, jsonFile: { __type: 'File', name },
    }));
  }
  console.log(`seeded ${files.length} files, ${Object.keys(rows).length} AppXML rows`);
})().catch(e => {
  console.error(e.message);
  process.exit(1);
});
