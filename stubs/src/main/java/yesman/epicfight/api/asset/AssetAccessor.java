// Stand-in for Epic Fight's AssetAccessor: hands out a loaded asset.
package yesman.epicfight.api.asset;

public interface AssetAccessor<T> {
    T get();
}
