// Part of the stand-in H5 pages of the app's server (stubs/stubserver): calls the functions that the
// app registers on its JS bridge (WebViewJavascriptBridge.callHandler / registerHandler).
function bridge(f) {
    if (window.WebViewJavascriptBridge) f(window.WebViewJavascriptBridge); else setTimeout(function () { bridge(f); }, 100);
}
function show(text) { document.getElementById('out').textContent = text; }
function call(name, data, done) {
    bridge(function (b) { b.callHandler(name, data, function (r) { show(name + ': ' + JSON.stringify(r)); if (done) done(r); }); });
}
// The pages' own server calls: api/<endpoint> with the token the app appends to the page address.
function api(path, params) {
    var q = new URLSearchParams(location.search);
    for (var k in params) q.set(k, params[k]);
    fetch('api/' + path + '?' + q.toString(), {method: 'POST'}).then(function (r) { return r.json(); })
        .then(function (j) { show(j.mes); if (j.result == 1) setTimeout(function () { location.reload(); }, 1000); });
}
// The app tells the page of a new sign-in.
bridge(function (b) {
    b.registerHandler('qk_refreshPage', function (d) {
        var q = new URLSearchParams(location.search);
        q.set('token', (d && d.token) || '');
        location.search = q.toString();
    });
});
