// The app's bridge, injected by BridgeWebView when a page has loaded.
// H5 calls the app: WebViewJavascriptBridge.callHandler("h5CallApp", data, function (response) {});
// the app calls H5 handlers registered with WebViewJavascriptBridge.registerHandler("appCallH5", fn).
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var handlers = {};
    var callbacks = {};
    var uniqueId = 0;

    function send(message) {
        AndroidBridge.send(JSON.stringify(message));
    }

    window.WebViewJavascriptBridge = {
        callHandler: function (handlerName, data, responseCallback) {
            var message = {handlerName: handlerName, data: data};
            if (responseCallback) {
                var callbackId = 'js_cb_' + (++uniqueId) + '_' + Date.now();
                callbacks[callbackId] = responseCallback;
                message.callbackId = callbackId;
            }
            send(message);
        },
        registerHandler: function (handlerName, handler) {
            handlers[handlerName] = handler;
        },
        _handleMessageFromNative: function (message) {
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var handler = handlers[message.handlerName];
            var respond = function (responseData) {
                if (message.callbackId) {
                    send({responseId: message.callbackId, responseData: responseData});
                }
            };
            if (handler) {
                handler(message.data, respond);
            }
        }
    };
    document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();
