/*
 * Stand-in for the terminal vendor's native library libecrjava and for the payment terminal that
 * it drives, neither of which can be had here. It plays the terminal and card described by the
 * profile named by ECR_TERMINAL_PROFILE (stubs/terminal.txt) and keeps all in memory: the request
 * tags, the answer, the batch and the last report. Tags are kept as TLV, text values as their
 * bytes.
 */
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <sys/utsname.h>
#include "valteria_terminal_NativeEcrPaymentTerminal.h"

#define F(name) JNICALL Java_valteria_terminal_NativeEcrPaymentTerminal_##name
#define ARGS JNIEnv *env, jobject self
#define VERSION "ecrjava stand-in 1.0"
#define MAX 256

enum { OK = 0, FINISHED = 1, REQUEST = 2, ERR = -1, NO_LINK = -2 };
enum { SALE = 0x00, REFUND = 0x20, PREAUTH = 0x30, COMPLETION = 0x31, REVERSAL = 0x32, BLIK = 0x40, EVOUCHER = 0x50 };
enum { APPROVED = 1, DECLINED = 2, CANCELLED = 3 };
enum { BY_CARDSET, BY_TRANSACTION, BY_TYPE, BY_CURRENCY, BY_TOTAL };

typedef struct { int len; unsigned char b[4096]; } Tlv;
typedef struct { int id; char name[32]; int count; long amount; int currency; } Entry;

static struct {
	Tlv profile, req, ans, batch[MAX];
	int nbatch, out[MAX]; /* out: reversed, or a reversal, so left out of the reports */
	int last, link, running, cancelled, continued, standby, seq;
	int reset, multicurrency, entryIds, cardset, currency, transaction;
	Entry rep[MAX];
	int nrep, multi, currs[16], ncurrs;
	char title[64];
} s;

static const struct { const char *label; int code; } currencies[] = {
	{ "PLN", 985 }, { "EUR", 978 }, { "USD", 840 }, { "GBP", 826 }, { "CZK", 203 }, { "HUF", 348 }
};

static char *buffer(void) {
	static char b[8][4096];
	static int next;
	return b[next++ & 7];
}

/* Reads the element at p: its tag and value length; returns its header length, or 0 when none fits. */
static int element(const unsigned char *p, int n, int *tag, int *len) {
	int i = 0, k;
	if (n < 2)
		return 0;
	*tag = p[0];
	if ((p[i++] & 0x1F) == 0x1F)
		while (i < n) {
			*tag = *tag << 8 | p[i];
			if (!(p[i++] & 0x80))
				break;
		}
	if (i >= n)
		return 0;
	*len = p[i++];
	if (*len & 0x80)
		for (k = *len & 0x7F, *len = 0; k-- && i < n;)
			*len = *len << 8 | p[i++];
	return i + *len <= n ? i : 0;
}

/* The value of tag among the elements at p; deep also looks inside constructed ones. */
static unsigned char *find(unsigned char *p, int n, int tag, int *len, int deep) {
	int t, l, h;
	unsigned char *v;
	for (; (h = element(p, n, &t, &l)); p += h + l, n -= h + l) {
		if (t == tag) {
			*len = l;
			return p + h;
		}
		if (deep && *p & 0x20 && (v = find(p + h, l, tag, len, 1)))
			return v;
	}
	return NULL;
}

static void put(Tlv *t, int tag, const void *value, int len) {
	unsigned char v[4096], *p;
	int i = 0, k, tg, l, h;
	memcpy(v, value, len);
	while ((h = element(t->b + i, t->len - i, &tg, &l))) {
		if (tg == tag) {
			memmove(t->b + i, t->b + i + h + l, t->len - i - h - l);
			t->len -= h + l;
		} else
			i += h + l;
	}
	if (t->len + len + 8 > (int) sizeof t->b)
		return;
	p = t->b + t->len;
	for (k = 24; k > 0 && !(tag >> k); k -= 8);
	for (; k >= 0; k -= 8)
		*p++ = tag >> k;
	if (len > 255)
		*p++ = 0x82, *p++ = len >> 8;
	else if (len > 127)
		*p++ = 0x81;
	*p++ = len;
	memcpy(p, v, len);
	t->len = p + len - t->b;
}

static int has(Tlv *t, int tag) {
	int l;
	return NULL != find(t->b, t->len, tag, &l, 0);
}

static char *str(Tlv *t, int tag) {
	int l;
	unsigned char *v = find(t->b, t->len, tag, &l, 0);
	char *b;
	if (!v)
		return NULL;
	b = buffer();
	memcpy(b, v, l);
	b[l] = 0;
	return b;
}

static long num(Tlv *t, int tag) {
	char *v = str(t, tag);
	return v ? atol(v) : 0;
}

static void putstr(Tlv *t, int tag, const char *v) {
	if (v)
		put(t, tag, v, strlen(v));
}

static void putnum(Tlv *t, int tag, long v) {
	char b[24];
	sprintf(b, "%ld", v);
	putstr(t, tag, b);
}

static int digits(const char *v) {
	return v && *v && !v[strspn(v, "0123456789")];
}

static int code(const char *label) {
	unsigned i;
	for (i = 0; i < sizeof currencies / sizeof *currencies; i++)
		if (!strcmp(currencies[i].label, label))
			return currencies[i].code;
	return 0;
}

static const char *label(long code) {
	unsigned i;
	for (i = 0; i < sizeof currencies / sizeof *currencies; i++)
		if (currencies[i].code == code)
			return currencies[i].label;
	return NULL;
}

static const char *typeName(int type) {
	switch (type) {
	case SALE: return "SALE";
	case REFUND: return "REFUND";
	case PREAUTH: return "PREAUTHORIZATION";
	case COMPLETION: return "COMPLETION";
	case REVERSAL: return "REVERSAL";
	case BLIK: return "BLIK";
	case EVOUCHER: return "EVOUCHER";
	}
	return "";
}

static jint ret(int status) {
	return s.last = status;
}

static jstring jstr(JNIEnv *env, const char *v) {
	jchar c[4096];
	int n;
	if (!v)
		return NULL;
	for (n = 0; n < 4096 && v[n]; n++)
		c[n] = (unsigned char) v[n];
	return (*env)->NewString(env, c, n);
}

static jbyteArray jbytes(JNIEnv *env, const void *v, int len) {
	jbyteArray a;
	if (!v)
		return NULL;
	a = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, a, 0, len, v);
	return a;
}

static char *cstr(JNIEnv *env, jstring v) {
	char *b = buffer();
	const char *u;
	*b = 0;
	if (v) {
		u = (*env)->GetStringUTFChars(env, v, NULL);
		snprintf(b, 4096, "%s", u);
		(*env)->ReleaseStringUTFChars(env, v, u);
	}
	return b;
}

static int bytes(JNIEnv *env, jbyteArray a, unsigned char *b, int max) {
	int n = a ? (*env)->GetArrayLength(env, a) : 0;
	if (n > max)
		n = max;
	if (n)
		(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) b);
	return n;
}

static unsigned char *inside(int outer, int tag, int *len, int deep) {
	int l;
	unsigned char *v = find(s.ans.b, s.ans.len, outer, &l, 0);
	return v ? find(v, l, tag, len, deep) : NULL;
}

static void copy(Tlv *to, int toTag, Tlv *from, int tag) {
	int l;
	unsigned char *v = find(from->b, from->len, tag, &l, 0);
	if (v)
		put(to, toTag, v, l);
}

static int lookup(long number) {
	int i;
	for (i = 0; i < s.nbatch; i++)
		if (num(&s.batch[i], 0x9FD401) == number)
			return i;
	return -1;
}

/* Ends the running transaction: the answer is the profile, the request over it, then what the terminal computes. */
static void finish(void) {
	int type = num(&s.req, 0x9C), result = APPROVED, original = -1, i, t, l, h;
	char b[64], *v;
	unsigned long long hash = 14695981039346656037ULL;
	time_t now = time(NULL);
	s.ans = s.profile;
	for (i = 0; (h = element(s.req.b + i, s.req.len - i, &t, &l)); i += h + l)
		put(&s.ans, t, s.req.b + i + h, l);
	putnum(&s.ans, 0x9FD401, ++s.seq);
	strftime(b, sizeof b, "%y%m%d", localtime(&now));
	putstr(&s.ans, 0x9A, b);
	strftime(b, sizeof b, "%H%M%S", localtime(&now));
	putstr(&s.ans, 0x9F21, b);
	sprintf(b, "%06d", s.seq * 7919 % 1000000);
	putstr(&s.ans, 0x89, b);
	if (!has(&s.ans, 0x5F2A))
		copy(&s.ans, 0x5F2A, &s.profile, 0x5F3C);
	if (has(&s.req, 0xDF01) && (v = str(&s.ans, 0x5A))) {
		for (; *v; v++)
			hash = (hash ^ (unsigned char) *v) * 1099511628211ULL;
		sprintf(b, "%016llX", hash);
		putstr(&s.ans, 0xDF03, b);
	}
	if (!has(&s.req, 0xDF13) && has(&s.req, 0xDF10)) {
		sprintf(b, "%012d", s.seq);
		putstr(&s.ans, 0xDF13, b);
	}
	if (has(&s.req, 0xDF0D)) {
		copy(&s.ans, 0x9F3A, &s.req, 0x9F02);
		copy(&s.ans, 0x9F02, &s.req, 0xDF0C);
		copy(&s.ans, 0x5F2A, &s.req, 0xDF0D);
		copy(&s.ans, 0x9FD408, &s.req, 0xDF0E);
	}
	if ((v = str(&s.req, 0x9FE002))) {
		sprintf(b, "%.20s%06d", v, s.seq);
		putstr(&s.ans, 0x9FE01B, b);
		copy(&s.ans, 0x9FE01A, &s.req, 0x9F02);
	}
	if (s.cancelled)
		result = CANCELLED;
	else if (type == COMPLETION || type == REVERSAL) {
		original = lookup(num(&s.req, type == COMPLETION ? 0x9FD40C : 0x9FD40D));
		if (original < 0 || (type == COMPLETION && num(&s.batch[original], 0x9C) != PREAUTH))
			result = DECLINED;
		if (original >= 0)
			copy(&s.ans, 0x9FD601, &s.batch[original], 0x9C);
		if (type == REVERSAL)
			putstr(&s.ans, 0x9FD40E, "1");
	} else if (type == BLIK && !(digits(v = str(&s.req, 0xDF02)) && strlen(v) == 6))
		result = DECLINED;
	putnum(&s.ans, 0x9FD40B, result);
	if (result == APPROVED && s.nbatch < MAX) {
		if (type == REVERSAL)
			s.out[original] = s.out[s.nbatch] = 1;
		s.batch[s.nbatch++] = s.ans;
	}
	s.req.len = s.running = s.cancelled = s.continued = 0;
}

static void tally(int id, const char *name, long amount, int currency) {
	int i, k;
	for (i = 0; i < s.nrep && (s.rep[i].id != id || s.rep[i].currency != currency); i++);
	if (i == MAX)
		return;
	if (i == s.nrep) {
		memset(&s.rep[s.nrep++], 0, sizeof *s.rep);
		s.rep[i].id = id;
		s.rep[i].currency = currency;
		snprintf(s.rep[i].name, sizeof s.rep[i].name, "%s", name ? name : "");
	}
	s.rep[i].count++;
	s.rep[i].amount += amount;
	for (k = 0; k < s.ncurrs && s.currs[k] != currency; k++);
	if (currency && k == s.ncurrs && k < 16)
		s.currs[s.ncurrs++] = currency;
}

/* Makes the last report from the batch: one entry for each value of by (only the filter's when it is not -1). */
static jint report(const char *title, int by, int filter, int multi, int dcc) {
	int i, id, type;
	const char *name;
	Tlv *t;
	if (!s.link)
		return ret(NO_LINK);
	snprintf(s.title, sizeof s.title, "%s", title);
	s.nrep = s.ncurrs = 0;
	s.multi = multi;
	for (i = 0; i < s.nbatch; i++) {
		t = &s.batch[i];
		type = num(t, 0x9C);
		if (s.out[i] || (dcc && !has(t, 0xDF0D)))
			continue;
		switch (by) {
		case BY_CARDSET: id = num(t, 0x9FD222); name = str(t, 0xDF1E); break;
		case BY_TRANSACTION: id = num(t, 0x9FD401); name = typeName(type); break;
		case BY_TYPE: id = type; name = typeName(type); break;
		case BY_CURRENCY: id = num(t, 0x5F2A); name = label(id); break;
		default: id = 0; name = "TOTAL";
		}
		if (filter < 0 || id == filter)
			tally(id, name, num(t, 0x9F02) * (type == REFUND ? -1 : 1), multi ? num(t, 0x5F2A) : 0);
	}
	return ret(OK);
}

static Entry *nth(int currency, int n) {
	int i;
	for (i = 0; i < s.nrep; i++)
		if ((!currency || s.rep[i].currency == currency) && n-- == 0)
			return &s.rep[i];
	return NULL;
}

static jobject jentry(JNIEnv *env, Entry *e) {
	jclass c;
	char b[24];
	if (!e)
		return NULL;
	c = (*env)->FindClass(env, "valteria/api/EcrReportEntry");
	sprintf(b, "%ld", e->amount);
	return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(ILjava/lang/String;ILjava/lang/String;)V"),
			e->id, jstr(env, e->name), e->count, jstr(env, b));
}

static char *money(long amount) {
	char *b = buffer();
	long unit = 1;
	int e = num(&s.profile, 0x5F36), i;
	for (i = 0; i < e; i++)
		unit *= 10;
	if (e)
		sprintf(b, "%s%ld.%0*ld", amount < 0 ? "-" : "", labs(amount) / unit, e, labs(amount) % unit);
	else
		sprintf(b, "%ld", amount);
	return b;
}

/* Link */

JNIEXPORT void F(initialize)(ARGS) {
	char l[512], *eq, *name = getenv("ECR_TERMINAL_PROFILE");
	FILE *f;
	memset(&s, 0, sizeof s);
	if (name && (f = fopen(name, "rb"))) {
		while (fgets(l, sizeof l, f))
			if ((eq = strchr(l, '='))) {
				eq[strcspn(eq, "\r\n")] = 0;
				putstr(&s.profile, strtol(l, NULL, 16), eq + 1);
			}
		fclose(f);
	}
}

JNIEXPORT void F(cleanup)(ARGS) {
	memset(&s, 0, sizeof s);
}

JNIEXPORT jstring F(getLibVersion)(ARGS) {
	return jstr(env, VERSION);
}

JNIEXPORT jint F(getLastReturnCode)(ARGS) {
	return s.last;
}

JNIEXPORT void F(setProtocol)(ARGS, jint protocol) {
}

JNIEXPORT jint F(setCashRegisterId)(ARGS, jstring id) {
	return ret(OK);
}

JNIEXPORT jint F(setTcpIpLink)(ARGS, jstring address, jint port, jint timeout) {
	if (!*cstr(env, address) || port < 1 || port > 65535)
		return ret(ERR);
	s.link = 1;
	return ret(OK);
}

JNIEXPORT jint F(setSerialLink)(ARGS, jstring port, jint mode, jint baudrate, jint timeout) {
	if (!*cstr(env, port))
		return ret(ERR);
	s.link = 1;
	return ret(OK);
}

JNIEXPORT jint F(closeConnection)(ARGS) {
	if (!s.link)
		return ret(NO_LINK);
	s.link = 0;
	return ret(OK);
}

JNIEXPORT jint F(getTerminalStatus)(ARGS) {
	return ret(s.link ? OK : NO_LINK);
}

JNIEXPORT jint F(readTerminalStatus)(ARGS) {
	return s.running ? 1 : s.standby ? 2 : 0;
}

/* Request */

static jint set(JNIEnv *env, int tag, jstring v) {
	putstr(&s.req, tag, cstr(env, v));
	return ret(OK);
}

#define SET(name, tag) JNIEXPORT jint F(name)(ARGS, jstring v) { return set(env, tag, v); }
#define SETNUM(name, tag, type) JNIEXPORT jint F(name)(ARGS, type v) { putnum(&s.req, tag, v); return ret(OK); }
#define ENABLE(name, tag) JNIEXPORT jint F(name)(ARGS) { putstr(&s.req, tag, "1"); return ret(OK); }

SET(setTransactionTitle, 0x9FD407)
SET(setTransactionBlikCode, 0xDF02)
SET(setEvoucherEan, 0x9FE002)
SET(setAdditionalPrintoutData, 0xDF11)
SET(setTransactionVariableSymbol, 0xDF18)
SET(setTransactionSpecificSymbol, 0xDF19)
SET(setCashierLanguage, 0xDF1A)
SET(setCardholderLanguage, 0xDF1B)
SET(setNumberOfTransactionToComplete, 0x9FD40C)
SET(setNumberOfTransactionToReverse, 0x9FD40D)
SET(setRelatedAuthorizationCode, 0x9FD901)
SET(setDccAmount, 0xDF0C)
SET(setDccExchangeRate, 0xDF0E)
SET(setTransactionReferenceNumber, 0xDF13)
SET(setCashierIdentifier, 0xDF21)
SET(setTransactionIdentifier, 0xDF22)
SETNUM(setTransactionType, 0x9C, jint)
SETNUM(setEvoucherOperationType, 0x9FE001, jint)
SETNUM(setHandleTerminalRequests, 0x9FCD01, jint)
SETNUM(setTerminalIndex, 0x9FCD69, jbyte)
ENABLE(setSendSupportedLanguagesEnabled, 0xDF09)
ENABLE(setTransactionTokenGenerationEnabled, 0xDF01)
ENABLE(setTransactionReferenceNumberGenerationEnabled, 0xDF10)

JNIEXPORT jint F(setTransactionAmount)(ARGS, jstring amount) {
	char *v = cstr(env, amount);
	if (!digits(v))
		return ret(ERR);
	putstr(&s.req, 0x9F02, v);
	return ret(OK);
}

static jint setCurrency(JNIEnv *env, int tag, jstring currency) {
	int c = code(cstr(env, currency));
	if (!c)
		return ret(ERR);
	putnum(&s.req, tag, c);
	return ret(OK);
}

JNIEXPORT jint F(setTransactionCurrency)(ARGS, jstring currency) {
	return setCurrency(env, 0x5F2A, currency);
}

JNIEXPORT jint F(setDccCurrency)(ARGS, jstring currency) {
	return setCurrency(env, 0xDF0D, currency);
}

JNIEXPORT jint F(setTag)(ARGS, jint tag, jbyteArray data) {
	unsigned char b[4096];
	put(&s.req, tag, b, bytes(env, data, b, sizeof b));
	return ret(OK);
}

JNIEXPORT jint F(setTagToEmpty)(ARGS, jint tag) {
	put(&s.req, tag, "", 0);
	return ret(OK);
}

static jint add(JNIEnv *env, int tag, jbyteArray data) {
	unsigned char b[4096], *v;
	int l = 0;
	if ((v = find(s.req.b, s.req.len, tag, &l, 0)))
		memcpy(b, v, l);
	put(&s.req, tag, b, l + bytes(env, data, b + l, sizeof b - l));
	return ret(OK);
}

JNIEXPORT jint F(addFleetCardData)(ARGS, jbyteArray data) {
	return add(env, 0x7F01, data);
}

JNIEXPORT jint F(addMSPData)(ARGS, jbyteArray data) {
	return add(env, 0x7F02, data);
}

JNIEXPORT jint F(addTransactionParametersCardsetData)(ARGS, jbyteArray data) {
	return add(env, 0x7F03, data);
}

/* Transaction */

static jint start(int ready) {
	if (!s.link)
		return ret(NO_LINK);
	if (!ready || !has(&s.req, 0x9C))
		return ret(ERR);
	s.running = 1;
	s.standby = 0;
	return ret(OK);
}

JNIEXPORT jint F(startTransaction)(ARGS) {
	return start(has(&s.req, 0x9F02) || num(&s.req, 0x9C) == REVERSAL);
}

JNIEXPORT jint F(startEvoucherTransaction)(ARGS) {
	return start(has(&s.req, 0x9FE001) && has(&s.req, 0x9FE002));
}

JNIEXPORT jint F(waitForStatusChange)(ARGS) {
	if (!s.link)
		return ret(NO_LINK);
	if (!s.running)
		return ret(ERR);
	if (num(&s.req, 0x9FCD01) && !s.continued && !s.cancelled)
		return ret(REQUEST);
	finish();
	return ret(FINISHED);
}

static jint running(void) {
	return ret(!s.link ? NO_LINK : s.running ? OK : ERR);
}

JNIEXPORT jint F(continueTransaction)(ARGS) {
	if (running() == OK)
		s.continued = 1;
	return s.last;
}

JNIEXPORT jint F(cancelTransaction)(ARGS) {
	if (running() == OK)
		s.cancelled = 1;
	return s.last;
}

JNIEXPORT jint F(getLastTransactionData)(ARGS) {
	if (!s.link)
		return ret(NO_LINK);
	if (!s.nbatch)
		return ret(ERR);
	s.ans = s.batch[s.nbatch - 1];
	return ret(OK);
}

JNIEXPORT jbyteArray F(cmdExchange)(ARGS, jbyteArray request) {
	unsigned char b[4096];
	int n, i, t, l, h;
	if (!s.link)
		return NULL;
	n = bytes(env, request, b, sizeof b);
	s.req.len = 0;
	for (i = 0; (h = element(b + i, n - i, &t, &l)); i += h + l)
		put(&s.req, t, b + i + h, l);
	finish();
	return jbytes(env, s.ans.b, s.ans.len);
}

/* Answer */

#define STR(name, tag) JNIEXPORT jstring F(name)(ARGS) { return jstr(env, str(&s.ans, tag)); }
#define NUM(name, tag) JNIEXPORT jint F(name)(ARGS) { return num(&s.ans, tag); }
#define HAS(name, tag) JNIEXPORT jint F(name)(ARGS) { return has(&s.ans, tag); }

NUM(readTransactionResult, 0x9FD40B)
NUM(readTransactionType, 0x9C)
NUM(readOriginalTransactionType, 0x9FD601)
NUM(readUsedCardReaderType, 0x9FD403)
NUM(readAuthorizationType, 0x9FD405)
NUM(readAuthorizationMethod, 0x9FD451)
NUM(readEmvCryptogramType, 0xDF04)
NUM(readIfTerminalMadePrinout, 0x9FD801)
NUM(readIfTransactionWasReversal, 0x9FD40E)
NUM(readTransactionCurrencyCode, 0x5F2A)
NUM(readTerminalCurrencyCode, 0x5F3C)
HAS(readIfReversalWasManual, 0x9FD40D)
HAS(readIfIsFleetCardIndicator, 0x7F01)
HAS(readIfIsSavvyGiftCardIndicator, 0x7F04)
STR(readTransactionNumber, 0x9FD401)
STR(readTransactionDate, 0x9A)
STR(readTransactionTime, 0x9F21)
STR(readTransactionCryptogram, 0x9F26)
STR(readTransactionCounter, 0x9F36)
STR(readTransactionTvr, 0x95)
STR(readTransactionTsi, 0x9B)
STR(readTransactionAid, 0x9F06)
STR(readTransactionAmount, 0x9F02)
STR(readTransactionAmountInTerminalCurrency, 0x9F3A)
STR(readTransactionCashback, 0x9F03)
STR(readTransactionAmountOfTip, 0xDF12)
STR(readAdditionalPrintoutData, 0xDF11)
STR(readTransactionMultiMCCData, 0xDF1D)
STR(readTransactionCardsetName, 0xDF1E)
STR(readTransactionCardsetEcrId, 0xDF20)
STR(readTransactionVariableSymbol, 0xDF18)
STR(readTransactionSpecificSymbol, 0xDF19)
STR(readMerchantCopyLanguage, 0xDF1A)
STR(readClientCopyLanguage, 0xDF1B)
STR(readTransactionMarkup, 0xDF14)
STR(readTransactionMarkupText, 0xDF15)
STR(readTransactionMarkupInfo, 0xDF16)
STR(readTransactionDccRatesInfo, 0xDF17)
STR(readTransactionExchangeRate, 0x9FD408)
STR(readTransactionDccText1, 0x9FD409)
STR(readTransactionDccText2, 0x9FD40A)
STR(readAosa, 0x9F79)
STR(readCardToken, 0xDF03)
STR(readReferenceNumber, 0xDF13)
STR(readCashierIdentifier, 0xDF21)
STR(readTransactionIdentifier, 0xDF22)
STR(readTerminalId, 0x9F1C)
STR(readMerchantId, 0x9F16)

JNIEXPORT jstring F(readTransactionCurrencyLabel)(ARGS) {
	return jstr(env, label(num(&s.ans, 0x5F2A)));
}

JNIEXPORT jstring F(readTerminalCurrencyLabel)(ARGS) {
	return jstr(env, label(num(&s.ans, 0x5F3C)));
}

JNIEXPORT jchar F(readCurrencyExponent)(ARGS) {
	char *v = str(&s.ans, 0x5F36);
	return v ? *v : 0;
}

JNIEXPORT jint F(readIfMultilanguagePrintoutIsRequired)(ARGS) {
	char *merchant = str(&s.ans, 0xDF1A), *client = str(&s.ans, 0xDF1B);
	return merchant && client && strcmp(merchant, client);
}

JNIEXPORT jbyteArray F(readTag)(ARGS, jint tag) {
	int l;
	unsigned char *v = find(s.ans.b, s.ans.len, tag, &l, 0);
	return jbytes(env, v, l);
}

JNIEXPORT jbyteArray F(readResultTags)(ARGS) {
	return s.ans.len ? jbytes(env, s.ans.b, s.ans.len) : NULL;
}

JNIEXPORT jbyteArray F(readFleetCardData)(ARGS, jint tag) {
	int l;
	unsigned char *v = inside(0x7F01, tag, &l, 1);
	if (!v)
		v = inside(0x7F02, tag, &l, 1);
	return jbytes(env, v, l);
}

JNIEXPORT jbyteArray F(readFleetCardProductData)(ARGS, jint index) {
	int l, t, n, h;
	unsigned char *p = find(s.ans.b, s.ans.len, 0x7F01, &n, 0);
	for (; p && (h = element(p, n, &t, &l)); p += h + l, n -= h + l)
		if (index-- == 0)
			return jbytes(env, p + h, l);
	return NULL;
}

JNIEXPORT jstring F(readFleetCardProductName)(ARGS, jstring product) {
	int l;
	unsigned char *v = inside(0x7F02, 0xDF02, &l, 1);
	char *code = cstr(env, product), *names = buffer(), *name;
	if (!v)
		return NULL;
	memcpy(names, v, l);
	names[l] = 0;
	for (name = strtok(names, ";"); name; name = strtok(NULL, ";"))
		if (!strncmp(name, code, strlen(code)) && name[strlen(code)] == '=')
			return jstr(env, name + strlen(code) + 1);
	return NULL;
}

static int fleetFlag(int bit) {
	int l;
	unsigned char *v = inside(0x7F02, 0xDF01, &l, 1);
	return v && l && v[l - 1] & bit;
}

JNIEXPORT jint F(readIfIsFleetCardSignature)(ARGS) {
	return fleetFlag(1);
}

JNIEXPORT jint F(readIfIsFleetCardWithoutAmountOnCustomerCopy)(ARGS) {
	return fleetFlag(2);
}

JNIEXPORT jbyteArray F(readMSPData)(ARGS) {
	int l;
	unsigned char *v = find(s.ans.b, s.ans.len, 0x7F02, &l, 0);
	return jbytes(env, v, l);
}

JNIEXPORT jbyteArray F(readSavvyGiftCardData)(ARGS, jint tag) {
	int l;
	unsigned char *v = inside(0x7F04, tag, &l, 0);
	return jbytes(env, v, l);
}

/* Terminal */

JNIEXPORT jint F(readTerminalInformationData)(ARGS) {
	static const int tags[] = { 0x9F1C, 0x9F16, 0x9FCD31, 0x9FCD32, 0x9FCD33 };
	int i;
	if (!s.link)
		return ret(NO_LINK);
	s.ans.len = 0;
	for (i = 0; i < 5; i++)
		copy(&s.ans, tags[i], &s.profile, tags[i]);
	return ret(OK);
}

JNIEXPORT jobjectArray F(readTerminalAddress)(ARGS) {
	jobjectArray a;
	int i, l;
	unsigned char *v;
	if (!has(&s.ans, 0x9FCD31))
		return NULL;
	a = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "[B"), NULL);
	for (i = 0; i < 3; i++) {
		v = find(s.ans.b, s.ans.len, 0x9FCD31 + i, &l, 0);
		(*env)->SetObjectArrayElement(env, a, i, jbytes(env, v, l));
	}
	return a;
}

JNIEXPORT jint F(setStandby)(ARGS, jstring type) {
	if (!s.link)
		return ret(NO_LINK);
	s.standby = !strcmp(cstr(env, type), "1");
	return ret(OK);
}

JNIEXPORT jstring F(guiExtensionGetInput)(ARGS, jint type, jint maskMode, jint text, jint min, jint max,
		jint timeout, jstring output) {
	char *v = cstr(env, output);
	int n = strlen(v);
	if (!s.link || n < min || n > max || (type == 0 && !digits(v)))
		return NULL;
	return jstr(env, v);
}

JNIEXPORT jint F(guiExtensionSetOutput)(ARGS, jint index, jint type, jint timeout, jint mode) {
	return ret(s.link ? OK : NO_LINK);
}

JNIEXPORT jstring F(updaterExtensionGetApplicationsVersions)(ARGS) {
	return s.link ? jstr(env, VERSION) : NULL;
}

JNIEXPORT jstring F(updaterExtensionGetOSVersion)(ARGS) {
	struct utsname u;
	char *b = buffer();
	if (!s.link || uname(&u))
		return NULL;
	snprintf(b, 4096, "%s %s", u.sysname, u.release);
	return jstr(env, b);
}

/* Reports */

#define KEEP(name, field, type) JNIEXPORT jint F(name)(ARGS, type v) { s.field = v; return ret(OK); }

KEEP(setResetReport, reset, jboolean)
KEEP(setMulticurrencyReport, multicurrency, jboolean)
KEEP(setEntryIdReport, entryIds, jboolean)
KEEP(setCardsetId, cardset, jint)
KEEP(setCurrencyId, currency, jint)
KEEP(setTransactionId, transaction, jint)

JNIEXPORT jint F(generateReport)(ARGS) {
	if (report("SUMMARY REPORT", s.entryIds ? BY_TRANSACTION : BY_CARDSET, -1, s.multicurrency, 0) == OK && s.reset)
		s.nbatch = 0;
	return s.last;
}

#define REPORT(name, title, by, filter, dcc) JNIEXPORT jint F(name)(ARGS) { return report(title, by, filter, 0, dcc); }

REPORT(getReportCardsetSummary, "CARDSET SUMMARY", BY_CARDSET, s.cardset, 0)
REPORT(getReportTotalSummary, "TOTAL SUMMARY", BY_TOTAL, -1, 0)
REPORT(generateTransactionAnalysis, "TRANSACTION ANALYSIS", BY_TYPE, -1, 0)
REPORT(getTransactionAnalysisDetails, "TRANSACTION DETAILS", BY_TRANSACTION, -1, 0)
REPORT(getTransactionAnalysisSummary, "TRANSACTION SUMMARY", BY_TOTAL, -1, 0)
REPORT(generateDccAnalysis, "DCC ANALYSIS", BY_CURRENCY, -1, 1)
REPORT(getTransactionDccAnalysisCurrencySummary, "DCC CURRENCY SUMMARY", BY_CURRENCY, s.currency, 1)
REPORT(getTransactionDccAnalysisTotalSummary, "DCC TOTAL SUMMARY", BY_TOTAL, -1, 1)
REPORT(getBatchSummary, "BATCH SUMMARY", BY_TYPE, -1, 0)

JNIEXPORT jint F(getSingleTransactionFromBatch)(ARGS) {
	int i = lookup(s.transaction);
	if (!s.link)
		return ret(NO_LINK);
	if (i < 0)
		return ret(ERR);
	s.ans = s.batch[i];
	return ret(OK);
}

JNIEXPORT jint F(readBatchStatus)(ARGS) {
	return s.nbatch > 0;
}

JNIEXPORT jbyteArray F(readReportTitle)(ARGS) {
	return *s.title ? jbytes(env, s.title, strlen(s.title)) : NULL;
}

JNIEXPORT jint F(readIfReportIsMulticurrency)(ARGS) {
	return s.multi;
}

JNIEXPORT jint F(readReportCurrencyNumber)(ARGS) {
	return s.ncurrs;
}

JNIEXPORT jstring F(readMulticurrencyReportCurrency)(ARGS, jint currency) {
	return currency >= 0 && currency < s.ncurrs ? jstr(env, label(s.currs[currency])) : NULL;
}

JNIEXPORT jobject F(readReportEntry)(ARGS, jint line) {
	return jentry(env, nth(0, line));
}

JNIEXPORT jobject F(readMulticurrencyReportEntry)(ARGS, jint currency, jint line) {
	return currency >= 0 && currency < s.ncurrs ? jentry(env, nth(s.currs[currency], line)) : NULL;
}

/* Printouts */

static char lines[MAX][64];
static int nlines;

static void line(const char *format, ...) {
	va_list a;
	if (nlines == MAX)
		return;
	va_start(a, format);
	vsnprintf(lines[nlines++], sizeof *lines, format, a);
	va_end(a);
}

JNIEXPORT jobjectArray F(readPrintout)(ARGS, jint type) {
	int kind = type < 10 ? type : type < 12 ? type - 10 : type - 8, i, count = 0;
	long total = 0;
	char *v;
	jobjectArray a;
	nlines = 0;
	if (kind < 2 && has(&s.ans, 0x9FD401)) {
		for (i = 0; i < 3; i++)
			if ((v = str(&s.ans, 0x9FCD31 + i)))
				line("%s", v);
		line("TID: %s", str(&s.ans, 0x9F1C));
		line("MID: %s", str(&s.ans, 0x9F16));
		line("%s", typeName(num(&s.ans, 0x9C)));
		line("%s %s", str(&s.ans, 0x9A), str(&s.ans, 0x9F21));
		if ((v = str(&s.ans, 0x5A))) {
			for (i = 0; i + 4 < (int) strlen(v); i++)
				v[i] = '*';
			line("CARD: %s", v);
		}
		line("AMOUNT: %s %s", money(num(&s.ans, 0x9F02)), label(num(&s.ans, 0x5F2A)));
		line("AUTH CODE: %s", str(&s.ans, 0x89));
		line("NUMBER: %s", str(&s.ans, 0x9FD401));
		i = num(&s.ans, 0x9FD40B);
		line("%s", i == APPROVED ? "APPROVED" : i == DECLINED ? "DECLINED" : "CANCELLED");
		if ((v = str(&s.ans, 0x9FD407)))
			line("%s", v);
		if ((v = str(&s.ans, 0xDF11)))
			line("%s", v);
	} else if (kind >= 2 && kind < 4 && has(&s.ans, 0x9FE01B)) {
		line("EAN: %s", str(&s.ans, 0x9FE002));
		line("CODE: %s", str(&s.ans, 0x9FE01B));
		line("VALUE: %s %s", money(num(&s.ans, 0x9FE01A)), label(num(&s.ans, 0x5F2A)));
	} else if (kind >= 4 && *s.title) {
		line("%s", s.title);
		for (i = 0; i < s.nrep; i++) {
			if (kind >= 6)
				line("%s %d %s", s.rep[i].name, s.rep[i].count, money(s.rep[i].amount));
			count += s.rep[i].count;
			total += s.rep[i].amount;
		}
		line("TOTAL %d %s", count, money(total));
		if (kind == 9)
			line("BATCH CLOSED");
	}
	if (kind < 4 && nlines)
		line(kind % 2 ? "CUSTOMER COPY" : "MERCHANT COPY");
	a = (*env)->NewObjectArray(env, nlines, (*env)->FindClass(env, "[B"), NULL);
	for (i = 0; i < nlines; i++)
		(*env)->SetObjectArrayElement(env, a, i, jbytes(env, lines[i], type >= 10 && strlen(lines[i]) > 24 ? 24 : strlen(lines[i])));
	return a;
}
