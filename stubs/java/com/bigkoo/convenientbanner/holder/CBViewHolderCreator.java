// Replacement of Bigkoo's ConvenientBanner (not served by a registry): makes a Holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H extends Holder<?>> {
    H createHolder();
}
