package com.telnelia.whitelabelblank.view.price.model

/**
 * The draft's price as OrderDraftModule hands it out; no caller reads it yet.
 */
interface PriceViewModel
