package com.mw.mars.marswallet.core.helpers;

import com.mw.mars.marswallet.core.entities.WalletAsset;
import com.mw.mars.marswallet.core.extensions.ExtensionsKt;

import java.util.Comparator;
import java.util.List;

/**
 * Gives shared access to the wallet asset list helpers. It holds two RxJava list functions, taken
 * from AssetSortMapper and AssetOrderMapper, and two comparators, one by name and one by balance.
 * All four are set once in the static block. It also exposes an asset validity test.
 */
public final class WalletAssetOrder {
    public static final WalletAssetOrder INSTANCE;
    private static final io.reactivex.functions.Function<List<WalletAsset>, List<WalletAsset>> assetFilter;
    private static final io.reactivex.functions.Function<List<WalletAsset>, List<WalletAsset>> assetTransform;
    private static final Comparator<WalletAsset> nameComparator;
    private static final Comparator<WalletAsset> balanceComparator;

    /**
     * The order argument is ignored. The method always returns the shared balance comparator, as a
     * raw Comparator.
     */
    public static final Comparator getBalanceComparator(WalletAssetOrder order) {
        return balanceComparator;
    }

    public final Comparator<WalletAsset> getNameComparator() {
        return nameComparator;
    }

    public final io.reactivex.functions.Function<List<WalletAsset>, List<WalletAsset>> getAssetTransform() {
        return assetTransform;
    }

    /**
     * A static entry point for the private isAssetValid. It needs a non-null order, because it
     * calls a method on that instance.
     */
    public static final boolean isValidAsset(WalletAssetOrder order, WalletAsset asset) {
        return order.isAssetValid(asset);
    }

    public final io.reactivex.functions.Function<List<WalletAsset>, List<WalletAsset>> getAssetFilter() {
        return assetFilter;
    }

    private final boolean isAssetValid(WalletAsset asset) {
        // The result comes only from ExtensionsKt.isEmptyOrSame, applied to the asset's name and
        // id in that order.
        return ExtensionsKt.isEmptyOrSame(asset.getAssetName(), asset.getAssetId());
    }

    private WalletAssetOrder() {
    }

    static {
        WalletAssetOrder order = new WalletAssetOrder();
        INSTANCE = order;
        // The raw casts assume both mapper singletons implement RxJava's Function on lists of
        // WalletAsset.
        assetFilter = (io.reactivex.functions.Function) AssetSortMapper.INSTANCE;
        assetTransform = (io.reactivex.functions.Function) AssetOrderMapper.INSTANCE;
        nameComparator = AssetNameComparator.INSTANCE;
        balanceComparator = BalanceAssetComparator.INSTANCE;
    }
}
