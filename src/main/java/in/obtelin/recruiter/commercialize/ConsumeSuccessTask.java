package in.obtelin.recruiter.commercialize;

import in.obtelin.utils.RecordUtils;

/**
 * Tracks a successful store payment, then reports it on channel 4 with status 1, using the
 * obfuscated profile id as the txnid.
 */
class ConsumeSuccessTask implements Runnable {
    final ConsumeCallback consumeCallback;

    ConsumeSuccessTask(ConsumeCallback consumeCallback) {
        this.consumeCallback = consumeCallback;
    }

    @Override
    public void run() {
        RecordUtils.trackEventWithProps("reChatOsPaymentResult", new OsPaymentResultParams(this));
        consumeCallback.activity.reportPaymentToBackend(4, consumeCallback.purchase.getAccountIdentifiers().getObfuscatedProfileId(),
                consumeCallback.purchase, 1);
    }
}
