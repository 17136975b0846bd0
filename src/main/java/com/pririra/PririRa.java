/*
 * Sets up the mod when it loads: it adds the world generation features to the mod event bus and
 * registers BattleWorldConfig.SPEC as the common config.
 */
package com.pririra;

import com.pririra.config.BattleWorldConfig;
import com.pririra.world.feature.ModWorldgenFeatures;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(PririRa.MOD_ID)
public final class PririRa {
    public static final String MOD_ID = "pririra";

    public PririRa(FMLJavaModLoadingContext context) {
        // 注册世界生成特性
        ModWorldgenFeatures.register(context.getModEventBus());

        // 注册通用配置
        context.registerConfig(ModConfig.Type.COMMON, BattleWorldConfig.SPEC);
    }
}
