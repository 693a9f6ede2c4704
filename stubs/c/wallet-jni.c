/* Stand-in for the native wallet library wallet-jni: every native of core/Api and core/entities/Wallet forwards to
 * the static method of the same name of stubs.wallet.WalletEngine (stubs/java/stubs/wallet), which does the work;
 * a Wallet native passes its Wallet object first. */
#include <jni.h>
#include <stdarg.h>

#define ENGINE "stubs/wallet/WalletEngine"
#define S "Ljava/lang/String;"
#define W "Lcom/mw/mars/marswallet/core/entities/Wallet;"
#define API(name) Java_com_mw_mars_marswallet_core_Api_##name
#define WAL(name) Java_com_mw_mars_marswallet_core_entities_Wallet_##name

/* The engine's class and method, looked up through the loader of the class whose native is running. */
static jmethodID find(JNIEnv *e, jclass *c, const char *name, const char *sig) {
    *c = (*e)->FindClass(e, ENGINE);
    return *c ? (*e)->GetStaticMethodID(e, *c, name, sig) : NULL;
}

static void callV(JNIEnv *e, const char *name, const char *sig, ...) {
    jclass c; jmethodID m = find(e, &c, name, sig); va_list a;
    if (!m) return;
    va_start(a, sig); (*e)->CallStaticVoidMethodV(e, c, m, a); va_end(a);
}

static jboolean callZ(JNIEnv *e, const char *name, const char *sig, ...) {
    jclass c; jmethodID m = find(e, &c, name, sig); va_list a; jboolean r;
    if (!m) return JNI_FALSE;
    va_start(a, sig); r = (*e)->CallStaticBooleanMethodV(e, c, m, a); va_end(a);
    return r;
}

static jobject callL(JNIEnv *e, const char *name, const char *sig, ...) {
    jclass c; jmethodID m = find(e, &c, name, sig); va_list a; jobject r;
    if (!m) return NULL;
    va_start(a, sig); r = (*e)->CallStaticObjectMethodV(e, c, m, a); va_end(a);
    return r;
}

/* core/Api (static natives) */
JNIEXPORT jobject JNICALL API(createWallet)(JNIEnv *e, jclass k, jstring path, jstring mnemonic, jstring dictionary,
        jstring password, jstring node, jboolean tokenOnly) {
    return callL(e, "createWallet", "(" S S S S S "Z)" W, path, mnemonic, dictionary, password, node, tokenOnly);
}
JNIEXPORT jobject JNICALL API(openWallet)(JNIEnv *e, jclass k, jstring path, jstring password, jstring node, jstring dictionary) {
    return callL(e, "openWallet", "(" S S S S ")" W, path, password, node, dictionary);
}
JNIEXPORT void JNICALL API(closeWallet)(JNIEnv *e, jclass k) { callV(e, "closeWallet", "()V"); }
JNIEXPORT jobjectArray JNICALL API(getDictionary)(JNIEnv *e, jclass k) { return callL(e, "getDictionary", "()[" S); }
JNIEXPORT jobjectArray JNICALL API(createMnemonic)(JNIEnv *e, jclass k) { return callL(e, "createMnemonic", "()[" S); }
JNIEXPORT jboolean JNICALL API(isWalletInitialized)(JNIEnv *e, jclass k, jstring path) {
    return callZ(e, "isWalletInitialized", "(" S ")Z", path);
}
JNIEXPORT jboolean JNICALL API(isWalletRunning)(JNIEnv *e, jclass k) { return callZ(e, "isWalletRunning", "()Z"); }
JNIEXPORT jobjectArray JNICALL API(getBestConnects)(JNIEnv *e, jclass k, jboolean refresh) {
    return callL(e, "getBestConnects", "(Z)[Lcom/mw/mars/marswallet/core/entities/dto/ConnResultDTO;", refresh);
}

/* core/entities/Wallet: the methods by their parameters */
#define W0(name) JNIEXPORT void JNICALL WAL(name)(JNIEnv *e, jobject w) { callV(e, #name, "(" W ")V", w); }
#define W1(name) JNIEXPORT void JNICALL WAL(name)(JNIEnv *e, jobject w, jstring a) { callV(e, #name, "(" W S ")V", w, a); }
#define WZ(name) JNIEXPORT void JNICALL WAL(name)(JNIEnv *e, jobject w, jboolean a) { callV(e, #name, "(" W "Z)V", w, a); }

W0(syncWithNode) W0(getWalletStatus) W0(getUtxosStatus) W0(triggerOnAssets) W0(generateNewAddress)
W0(getMinerStatus) W0(getIsMinerWallet) W0(getStakingPlan) W0(getStakingProgressList)
W1(getPaymentInfo) W1(cancelTx) W1(deleteTx) W1(getUtxosSyncEvent) W1(getCoinsByTx) W1(deleteAddress)
W1(changeWalletPassword) W1(getMinerWithdraw) W1(getStakingWithdraw) W1(getWithdrawAuthentication)
W1(getSwitchWithdrawChannel) W1(importRecovery) W1(changeNodeAddress)
WZ(getAddresses)

JNIEXPORT void JNICALL WAL(calcChange)(JNIEnv *e, jobject w, jstring address, jstring amount) {
    callV(e, "calcChange", "(" W S S ")V", w, address, amount);
}
JNIEXPORT jstring JNICALL WAL(getMyIDKey)(JNIEnv *e, jobject w) { return callL(e, "getMyIDKey", "(" W ")" S, w); }
JNIEXPORT jobject JNICALL WAL(verifyPaymentInfo)(JNIEnv *e, jobject w, jstring code) {
    return callL(e, "verifyPaymentInfo", "(" W S ")Lcom/mw/mars/marswallet/core/entities/dto/PaymentInfoDTO;", w, code);
}
JNIEXPORT void JNICALL WAL(sendMoney)(JNIEnv *e, jobject w, jstring to, jstring amount, jstring asset, jstring fee,
        jstring memo, jstring password) {
    callV(e, "sendMoney", "(" W S S S S S S ")V", w, to, amount, asset, fee, memo, password);
}
JNIEXPORT void JNICALL WAL(splitCoins)(JNIEnv *e, jobject w, jstring asset, jstring address, jstring coins, jstring fee, jint count) {
    callV(e, "splitCoins", "(" W S S S S "I)V", w, asset, address, coins, fee, count);
}
/* the two overloads of addAssetToDB take the long names */
JNIEXPORT void JNICALL WAL(addAssetToDB__Ljava_lang_String_2)(JNIEnv *e, jobject w, jstring asset) {
    callV(e, "addAssetToDB", "(" W S ")V", w, asset);
}
JNIEXPORT void JNICALL WAL(addAssetToDB__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2I)(JNIEnv *e, jobject w,
        jstring asset, jstring name, jstring fullName, jint status) {
    callV(e, "addAssetToDB", "(" W S S S "I)V", w, asset, name, fullName, status);
}
JNIEXPORT void JNICALL WAL(changeAssetStatus)(JNIEnv *e, jobject w, jstring asset, jint status) {
    callV(e, "changeAssetStatus", "(" W S "I)V", w, asset, status);
}
JNIEXPORT void JNICALL WAL(saveAddress)(JNIEnv *e, jobject w, jobject address, jboolean own) {
    callV(e, "saveAddress", "(" W "Lcom/mw/mars/marswallet/core/entities/dto/WalletAddressDTO;Z)V", w, address, own);
}
JNIEXPORT void JNICALL WAL(saveAddressChanges)(JNIEnv *e, jobject w, jstring id, jstring label, jboolean neverExpired,
        jboolean makeActive, jboolean makeExpired) {
    callV(e, "saveAddressChanges", "(" W S S "ZZZ)V", w, id, label, neverExpired, makeActive, makeExpired);
}
JNIEXPORT jboolean JNICALL WAL(checkWalletPassword)(JNIEnv *e, jobject w, jstring pass) {
    return callZ(e, "checkWalletPassword", "(" W S ")Z", w, pass);
}
JNIEXPORT void JNICALL WAL(setStaking)(JNIEnv *e, jobject w, jstring address, jstring amount, jint day) {
    callV(e, "setStaking", "(" W S S "I)V", w, address, amount, day);
}
JNIEXPORT jstring JNICALL WAL(exportOwnerKey)(JNIEnv *e, jobject w, jstring path) {
    return callL(e, "exportOwnerKey", "(" W S ")" S, w, path);
}
